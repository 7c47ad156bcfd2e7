/*
 * Tests one screen whose jump_type extra picks which panel shows: clearing the cache, calling the
 * hotline or signing out, with no panel for any other value. Each test checks the visible texts,
 * then what the panel's buttons do to files, started intents, saved tokens and the open screens.
 */
package com.beltenor.incallwatch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.beltenor.base.utils.SpUtil;
import com.beltenor.incallwatch.CloudTestCase;
import com.beltenor.incallwatch.R;
import com.beltenor.incallwatch.fragment.UserSettingFragmentTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

public class FunctionActivityTest extends CloudTestCase {

    /**
     * Builds a new, fully set-up screen with only the jump_type extra, so each call gives a
     * separate activity.
     */
    private static FunctionActivity open(String jumpType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FunctionActivity.class).putExtra("jump_type", jumpType);
        return Robolectric.buildActivity(FunctionActivity.class, intent).setup().get();
    }

    private static String screen(FunctionActivity activity) {
        // Reads from the content view, leaving out the window's own decor.
        return texts(activity.findViewById(android.R.id.content));
    }

    @Test
    public void clearRemovesTheCacheAndShowsItsSize() throws Exception {
        FunctionActivity clear = open("CLEAR");
        assertEquals("清除缓存|取消|清除|", screen(clear));
        File cache = clear.getCacheDir();
        // 2048 bytes at the top and 1024 in a subfolder make 3072 bytes, shown as 3.0KB, so the
        // count must include nested files.
        Files.write(new File(cache, "a").toPath(), new byte[2048]);
        File dir = new File(cache, "img");
        dir.mkdir();
        Files.write(new File(dir, "b").toPath(), new byte[1024]);

        clear.findViewById(R.id.clear_cache_clear).performClick();
        TextView toast = ShadowDialog.getLatestDialog().findViewById(R.id.tv_toast);
        assertEquals("本次共清除3.0KB缓存数据", toast.getText().toString());
        // The subfolder is removed as well, not just emptied, because nothing at all is left in
        // the cache folder.
        assertEquals(0, cache.list().length);

        clear.findViewById(R.id.clear_cache_clear).performClick();
        // An empty cache is reported as 0K, a different form from the one-decimal KB used above.
        assertEquals("本次共清除0K缓存数据", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_toast)).getText().toString());
    }

    @Test
    public void callOpensTheDialerOnceWithTheHotline() {
        FunctionActivity call = open("CALL");
        assertEquals("服务热线|555000|取消|拨打|", screen(call));
        call.findViewById(R.id.call_phone_dial).performClick();
        Intent dial = shadowOf(call).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:555000", dial.getDataString());
        // The dial intent has already been taken off the queue, so null here proves the click
        // started exactly one activity.
        assertNull(shadowOf(call).getNextStartedActivity());
    }

    @Test
    public void signOutClearsLoginOpensLoginAndClosesTheScreens() throws Exception {
        signIn("u1001");
        MainActivity main = UserSettingFragmentTest.mainOnSettings();
        main.findViewById(R.id.tv_out_login).performClick();
        FunctionActivity quit = next(main, FunctionActivity.class);
        assertEquals("退出登录|取消|退出|", screen(quit));

        quit.findViewById(R.id.quit_register_quit).performClick();
        SpUtil sp = SpUtil.getInstance(quit);
        // With "?" as the default, a key that getFromApp falls back on fails the check, so each
        // key must read as an empty string.
        for (String key : new String[]{"access_token", "refresh_token", "uid", "secret_key"}) {
            assertEquals(key, "", sp.getFromApp(key, "?"));
        }
        assertEquals("", sp.getCheckedVin());
        assertTrue(quit.isFinishing());
        assertTrue(main.isFinishing());
        // The login screen is started by the sign-out screen, not by MainActivity, which is
        // closing as well.
        LoginActivity login = next(quit, LoginActivity.class);
        assertFalse(login.isFinishing()); // signed out: it asks for a new sign-in instead of reopening MainActivity
    }

    @Test
    public void otherModeShowsNoPanelAndCancelCloses() throws Exception {
        signIn("u1001");
        FunctionActivity other = open("OPEN");
        for (int panel : new int[]{R.id.rl_clear_cache, R.id.rl_call_phone, R.id.rl_quit_register}) {
            assertEquals(View.GONE, other.findViewById(panel).getVisibility());
        }
        // "|" is one visible TextView with no text; all the panels' texts are hidden.
        assertEquals("|", screen(other));

        // Each cancel button is clicked on a QUIT screen, including those of hidden panels,
        // because performClick does not depend on visibility. Each click must close its screen.
        for (int cancel : new int[]{R.id.clear_cache_cancel, R.id.call_phone_cancel, R.id.quit_register_cancel}) {
            FunctionActivity screen = open("QUIT");
            screen.findViewById(cancel).performClick();
            assertTrue(screen.isFinishing());
        }
        // None of this touched the saved sign-in.
        assertTrue(SpUtil.getInstance(other).getFromApp("access_token", "").toString().startsWith("at-"));
    }
}
