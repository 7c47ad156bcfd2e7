/*
 * Runs the app for a person to watch rather than checking anything. The login screen is built
 * first. Each step then polls every live activity for the one it started, drops finished ones and
 * builds the new ones on top of a stack. The front activity's visible texts are printed whenever
 * they change, along with the decoded QR token and a curl command that authorizes it for u1001, so
 * someone can sign in from a terminal.
 */
package com.beltenor.incallwatch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import com.beltenor.base.app.Constans;
import com.beltenor.incallwatch.activity.LoginActivity;
import com.beltenor.stub.CloudStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * Starts the app as a user would: the launcher activity under Robolectric against the stand-in
 * cloud (started here on its default port unless one is already running there). Follows the
 * activities it starts and prints the texts of each screen that comes to the front, for
 * -Dseconds (default 120). Run: mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void run() throws Exception {
        CloudStub cloud = null;
        try {
            // A RuntimeException from start is taken to mean the port is in use. The run then uses
            // whatever BASE_URL already holds, and cloud stays null so it is not stopped at the
            // end.
            cloud = new CloudStub(CloudStub.DEFAULT_PORT).start();
        } catch (RuntimeException alreadyRunning) {
            System.out.println("Using the stand-in cloud already running at " + Constans.BASE_URL);
        }
        Deque<Activity> screens = new ArrayDeque<>();
        screens.push(Robolectric.buildActivity(LoginActivity.class).setup().get());
        String shown = "";
        // The seconds system property sets the run length, 120 by default; with -Dseconds=30 the
        // loop stops after 30 s of real time.
        long end = System.currentTimeMillis() + Long.getLong("seconds", 120) * 1000;
        while (System.currentTimeMillis() < end && !screens.isEmpty()) {
            CloudTestCase.step();
            List<Intent> started = new ArrayList<>();
            // Intents are gathered from every screen before finished ones are removed, because a
            // screen that starts another and finishes in the same step still holds its intent.
            for (Activity screen : screens) {
                Intent intent = shadowOf(screen).getNextStartedActivity();
                // Intents without a component, such as a dial request, name no class to build, so
                // they are skipped.
                if (intent != null && intent.getComponent() != null) started.add(intent);
            }
            screens.removeIf(Activity::isFinishing);
            for (Intent intent : started) {
                Class<?> type = Class.forName(intent.getComponent().getClassName());
                // push puts the new screen at the head of the deque, so peek below returns the
                // most recently started one.
                screens.push(Robolectric.buildActivity(type.asSubclass(Activity.class), intent).setup().get());
            }
            if (screens.isEmpty()) break;
            Activity front = screens.peek();
            String now = "== " + front.getClass().getSimpleName() + " ==\n"
                    + CloudTestCase.texts(front.getWindow().getDecorView()).replace("|", "\n");
            ImageView qr = front.findViewById(R.id.iv_qr_code);
            if (qr != null && qr.getDrawable() != null) {
                String token = CloudTestCase.qrText(qr);
                now += "\nQR code: " + token + "\nConfirm it as the phone app would: curl -X POST '"
                        + Constans.BASE_URL + "oauth/authorize?preOauthToken=" + token + "&userId=u1001'";
            }
            // Printing only on change keeps an unchanged screen, or a poll that alters nothing,
            // from flooding the output.
            if (!now.equals(shown)) System.out.println(shown = now);
        }
        if (cloud != null) cloud.stop();
    }
}
