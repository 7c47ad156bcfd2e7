/*
 * Checks that SystemTimeView shows the 12-hour "hh:mm" time on attach, rewrites it every second
 * while attached, and stops once it is removed from its parent.
 */
package com.beltenor.incallwatch.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.text.format.DateFormat;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.beltenor.incallwatch.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SystemTimeViewTest {

    @Test
    public void showsTheTimeEachSecondWhileAttached() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        SystemTimeView clock = new SystemTimeView(activity);
        root.addView(clock);
        activity.setContentView(root);
        // The time is read both before and after idling, so a minute change between the two
        // readings still passes.
        String before = DateFormat.format("hh:mm", System.currentTimeMillis()).toString();
        shadowOf(Looper.getMainLooper()).idle();
        TextView time = clock.findViewById(R.id.tv_system_time);
        String shown = time.getText().toString();
        assertTrue(shown, shown.equals(before) || shown.equals(DateFormat.format("hh:mm", System.currentTimeMillis()).toString()));

        // Overwriting the text shows that the next value comes from the one-second tick and not
        // from the attach.
        time.setText("--");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // hh gives 01 to 12, hence this pattern.
        assertTrue(time.getText().toString().matches("(0[1-9]|1[0-2]):[0-5]\\d"));

        root.removeView(clock);
        // After removeView the tick must no longer run, so two idle seconds leave the marker in
        // place.
        time.setText("--");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("--", time.getText().toString());
    }
}
