/*
 * Drives SendToCarFragment in a bare FragmentActivity against the cloud that CloudTestCase
 * provides. host signs a user in, stores the car id and, if asked, a decoded legacy token, then
 * attaches the fragment. The tests tap the home and company rows and wait for the dialog that ends
 * each send, which they read through dialogText and button. command reads the cloud's task map by
 * reflection to check what a send carried or how often its result was asked for.
 */
package com.beltenor.incallwatch.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;

import com.beltenor.base.utils.SignUtil;
import com.beltenor.base.utils.SpUtil;
import com.beltenor.incallwatch.CloudTestCase;
import com.beltenor.incallwatch.R;
import com.beltenor.incallwatch.activity.LoginActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

public class SendToCarFragmentTest extends CloudTestCase {
    private SpUtil sp;
    private FragmentActivity host;
    private SendToCarFragment fragment;

    /** Signs the user in, stores the chosen car and, if asked, a legacy token the cloud issued. */
    private void host(String userId, String carId, boolean legacyToken) throws Exception {
        signIn(userId);
        sp = SpUtil.getInstance(RuntimeEnvironment.getApplication());
        sp.saveToApp("watch_car_id", carId);
        if (legacyToken) {
            // The token arrives encoded under data.token, and only the result of
            // SignUtil.decodeBlowfish is stored, so watch_token holds the decoded form.
            String token = call("POST", "legacy/token/refresh?refreshToken=" + sp.getRefreshToken())
                    .getAsJsonObject("data").get("token").getAsString();
            sp.saveToApp("watch_token", SignUtil.decodeBlowfish(token));
        }
        // commitNow attaches the fragment synchronously, so requireView works as soon as host
        // returns.
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment = new SendToCarFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    }

    private void tap(int id) {
        fragment.requireView().findViewById(id).performClick();
    }

    /** Every text of the dialog showing last ("" when none is up). */
    private static String dialogText() {
        // A latest dialog that has been dismissed also gives "". The expected values, such as
        // "发送成功！|", show each text followed by '|'.
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? "" : texts(d.getWindow().getDecorView());
    }

    /**
     * A depth-first search for the first Button in child order, returning null when there is none;
     * the tests use it to press a dialog's first button.
     */
    private static Button button(View v) {
        if (v instanceof Button) return (Button) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Button b = button(((ViewGroup) v).getChildAt(i));
                if (b != null) return b;
            }
        return null;
    }

    @Test
    public void lookupsThenSendingHomeSucceeds() throws Exception {
        host("u1002", "c3001", true); // u1002 has a home address and no company address
        // getAddress starts the home and company lookups, and for u1002 they end in the
        // no-company-address dialog.
        fragment.getAddress();
        String noCompany = host.getString(R.string.no_company_address);
        idleUntil(() -> dialogText().contains(noCompany));
        button(ShadowDialog.getLatestDialog().getWindow().getDecorView()).performClick();

        View home = fragment.requireView().findViewById(R.id.img_home);
        tap(R.id.ll_send_to_car_home);
        // The home icon animates from the tap and loses its animation once the success dialog
        // shows.
        assertNotNull(home.getAnimation());
        idleUntil(() -> dialogText().equals("发送成功！|"));
        assertNull(home.getAnimation());
    }

    /** The one command the stand-in received. */
    private Object command() {
        return ((Map<?, ?>) field(cloud, "tasks")).values().iterator().next();
    }

    @Test
    public void homeCarriesTheHomeAddressAfterTheLookups() throws Exception {
        host("u1001", "c2001", true); // u1001 has a home and a company address
        fragment.getAddress();
        // The company lookup sets sendCompanyLat, so both lookups have answered before the tap.
        idleUntil(() -> field(fragment, "sendCompanyLat") != null);
        tap(R.id.ll_send_to_car_home);
        idleUntil(() -> dialogText().equals("发送成功！|"));
        // args holds the JSON sent with the command, and the home address arrives in it as one
        // string.
        JsonObject args = JsonParser.parseString((String) field(command(), "args")).getAsJsonObject();
        assertEquals("北京市东城区东长安街1号", args.get("reservedAddress").getAsString());
        assertEquals("39.908722", args.get("latitude").getAsString());
    }

    @Test
    public void answersAfterLeavingTheScreenCrashNothing() throws Exception {
        host("u1002", "c3001", true); // no company address: the lookups end in a dialog
        Throwable[] crash = {null};
        // Records anything thrown uncaught on this thread while answers arrive after the removal.
        // The finally block resets the handler so later tests are not affected.
        Thread.currentThread().setUncaughtExceptionHandler((t, e) -> crash[0] = e);
        try {
            fragment.getAddress();
            tap(R.id.ll_send_to_car_home);
            // The fragment is removed right after the tap, so every answer reaches a fragment that
            // has no view.
            host.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
            idleFor(3000);
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(null);
        }
        assertTrue((int) field(command(), "polls") >= 2); // the command did complete
        assertNull(crash[0]);
        assertEquals("", dialogText());
    }

    @Test
    public void tokenErrorRefreshesAndResends() throws Exception {
        host("u1001", "c2001", false); // no legacy token yet: the cloud answers "token invalid"
        String refresh = sp.getRefreshToken();
        tap(R.id.ll_send_to_car_company);
        idleUntil(() -> dialogText().equals("发送成功！|"));
        // After the resend, the stored token carries the lt- prefix of a new legacy token, and the
        // refresh answer also replaced the refresh token and the open id.
        assertTrue(sp.getToken().startsWith("lt-"));
        assertTrue(!sp.getRefreshToken().equals(refresh));
        assertEquals("open-u1001", sp.getOpenId());
    }

    @Test
    public void refusedCommandAndRefusedRefresh() throws Exception {
        host("u1001", "c9999", true); // a car the cloud does not know
        tap(R.id.ll_send_to_car_home);
        idleUntil(() -> dialogText().equals("车辆不存在|"));
        assertNull(fragment.requireView().findViewById(R.id.img_home).getAnimation());

        // This points at a known car again, but with a token the cloud rejects and a refresh token
        // it does not know, so the refresh fails too.
        sp.saveToApp("watch_car_id", "c2001");
        sp.saveToApp("watch_token", "lt-expired");
        sp.saveToApp("refresh_token", "rt-unknown");
        tap(R.id.ll_send_to_car_home);
        idleUntil(() -> dialogText().contains("登录信息已失效，请重新登录。"));
        button(ShadowDialog.getLatestDialog().getWindow().getDecorView()).performClick();
        Intent login = shadowOf(host).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("type_login", login.getStringExtra("type"));
    }
}
