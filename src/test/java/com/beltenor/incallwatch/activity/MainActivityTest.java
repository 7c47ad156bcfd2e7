/*
 * Tests MainActivity's three pages and dot indicator, and that the signed-in user's name, phone
 * and open id are saved once the cloud answers. A token the cloud refuses saves nothing. traceDot
 * finds which dot is highlighted by drawing the indicator on a Canvas that records circle centres.
 */
package com.beltenor.incallwatch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.beltenor.base.utils.SpUtil;
import com.beltenor.incallwatch.CloudTestCase;
import com.beltenor.incallwatch.R;
import com.beltenor.incallwatch.fragment.MainFragment;
import com.beltenor.incallwatch.fragment.NewControlFragment;
import com.beltenor.incallwatch.fragment.UserSettingFragment;
import com.beltenor.incallwatch.widget.HeyPageLucencyIndicator;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends CloudTestCase {

    @Test
    public void threePagesOpenOnVehicleAndDotsFollow() throws Exception {
        signIn("u1002");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.viewpager);
        HeyPageLucencyIndicator dots = main.findViewById(R.id.indicator);
        assertEquals(3, pager.getAdapter().getCount());
        assertTrue(pager.getAdapter().instantiateItem(pager, 0) instanceof NewControlFragment);
        assertTrue(pager.getAdapter().instantiateItem(pager, 1) instanceof MainFragment);
        assertTrue(pager.getAdapter().instantiateItem(pager, 2) instanceof UserSettingFragment);
        // Page 1, the vehicle page, is shown first.
        assertEquals(1, pager.getCurrentItem());

        SpUtil sp = SpUtil.getInstance(main);
        // The user info arrives asynchronously, so the phone number and open id are checked only
        // once the name has been saved.
        idleUntil(() -> "李四".equals(sp.getFromApp("watch_user_name", "")));
        assertEquals("13900001002", sp.getFromApp("watch_phone", ""));
        assertEquals("open-u1002", sp.getOpenId());

        pager.setCurrentItem(2);
        assertEquals(2f, traceDot(dots), 0.01f);

        long t = SystemClock.uptimeMillis();
        // Taking the middle of three dots to sit at the view's centre, the first dot is 12 dp to
        // its left; density converts dp to pixels, so 12 dp is 24 px at density 2.
        float firstDot = dots.getWidth() / 2f - 12 * main.getResources().getDisplayMetrics().density;
        dots.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, firstDot, 1, 0));
        dots.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, firstDot, 1, 0));
        assertEquals(0, pager.getCurrentItem());
        assertEquals(0f, traceDot(dots), 0.01f);
    }

    @Test
    public void signedOutUserInfoSavesNothing() {
        // get() without setup only creates an activity to serve as a Context for SpUtil. The
        // screen under test is the one built below, after the refused token is stored.
        SpUtil sp = SpUtil.getInstance(Robolectric.buildActivity(MainActivity.class).get());
        sp.saveToApp("access_token", "at-unknown");
        sp.saveToApp("secret_key", "k");
        Robolectric.buildActivity(MainActivity.class).setup();
        // About 3 s of looper time lets the refused request finish before checking that nothing
        // was saved.
        idleFor(600);
        assertEquals("", sp.getFromApp("watch_user_name", ""));
    }

    /** The index of the dot drawn in the trace colour. */
    private static float traceDot(HeyPageLucencyIndicator dots) {
        // x[0..2] take the plain dots in drawing order and x[3] takes the highlighted one, so at
        // most three plain dots fit.
        float[] x = new float[4];
        int[] n = {0};
        dots.draw(new Canvas() {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                if (paint.getColor() == Color.parseColor("#25bce6")) x[3] = cx;
                else x[n[0]++] = cx;
            }
        });
        // With even spacing, the highlight's offset divided by one gap is its index: dots at 100,
        // 124 and 148 with the highlight at 148 give 48 / 24 = 2.
        return (x[3] - x[0]) / (x[1] - x[0]);
    }
}
