/*
 * Tests the QR sign-in screen. It shows a QR code holding a pre-token and waits for the phone to
 * authorize it, then saves the tokens and opens MainActivity. A stored token skips all this unless
 * the screen is opened for a new sign-in. An expired token or an unreachable cloud leaves the
 * screen open with a message.
 */
package com.beltenor.incallwatch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltenor.base.app.Constans;
import com.beltenor.base.utils.SpUtil;
import com.beltenor.incallwatch.CloudTestCase;
import com.beltenor.incallwatch.R;
import com.beltenor.stub.CloudStub;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class LoginActivityTest extends CloudTestCase {

    private static String tips(LoginActivity activity) {
        return ((TextView) activity.findViewById(R.id.tv_login_tips)).getText().toString();
    }

    @Test
    public void phoneConfirmSavesTokensAndOpensMain() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ImageView qr = login.findViewById(R.id.iv_qr_code);
        idleUntil(() -> qr.getDrawable() instanceof BitmapDrawable);
        // A BitmapDrawable means the code has been drawn, here 400 px wide.
        assertEquals(400, ((BitmapDrawable) qr.getDrawable()).getBitmap().getWidth());

        String pre = qrText(qr);
        // Authorizes the decoded token as the phone would; the screen learns of this by polling,
        // so the wait steps the looper until the screen closes.
        call("POST", "oauth/authorize?preOauthToken=" + pre + "&userId=u1002");
        idleUntil(login::isFinishing);

        SpUtil sp = SpUtil.getInstance(login);
        assertTrue(sp.getFromApp("access_token", "").toString().startsWith("at-"));
        assertEquals("u1002", sp.getFromApp("uid", ""));
        // The pre-token is kept alongside the tokens and equals the text the QR code holds.
        assertEquals(pre, sp.getFromApp("pre_oauth_token", ""));
        assertNotNull(next(login, MainActivity.class));
    }

    @Test
    public void storedTokenOpensMainAtOnceUnlessSignedOut() throws Exception {
        signIn("u1001");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With tokens already stored, setup alone finishes the screen and starts MainActivity.
        assertTrue(login.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        // The type_login extra marks a sign-in after signing out: the screen stays open and starts
        // nothing despite the stored tokens.
        Intent again = new Intent(login, LoginActivity.class).putExtra("type", "type_login");
        LoginActivity signedOut = Robolectric.buildActivity(LoginActivity.class, again).setup().get();
        assertTrue(!signedOut.isFinishing());
        assertNull(shadowOf(signedOut).getNextStartedActivity());
    }

    @Test
    public void expiredQrShowsTheCloudsMessage() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ImageView qr = login.findViewById(R.id.iv_qr_code);
        idleUntil(() -> qr.getDrawable() instanceof BitmapDrawable);
        int port = cloud.port();
        cloud.stop();
        // Reusing the port keeps BASE_URL pointing at the new stub, and stopCloud stops this
        // instance after the test.
        cloud = new CloudStub(port).start(); // a restarted cloud no longer knows the QR's token
        // About 3 s of looper time lets at least one poll reach the new stub before the wait for
        // the message.
        idleFor(600);
        idleUntil(() -> tips(login).equals("二维码已失效"));
        assertTrue(!login.isFinishing());
    }

    @Test
    public void unreachableCloudShowsAFailure() {
        // Set before the screen is built, so its first request goes to port 1, where nothing is
        // expected to listen.
        Constans.BASE_URL = "http://localhost:1/";
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup();
        idleUntil(() -> tips(c.get()).equals("获取二维码失败，请检查网络"));
    }
}
