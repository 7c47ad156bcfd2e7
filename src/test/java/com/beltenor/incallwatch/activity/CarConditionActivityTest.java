/*
 * Tests the car condition screen. Its tiles pair each part of the car with a state read from the
 * cloud, and a pull to refresh after phone commands shows the changed states. A refused result
 * query ends the refresh with the answer's message, and the car image opens nothing until the car
 * is known.
 */
package com.beltenor.incallwatch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.beltenor.base.utils.SpUtil;
import com.beltenor.incallwatch.CarTestCase;
import com.beltenor.incallwatch.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;

public class CarConditionActivityTest extends CarTestCase {

    @Test
    @Config(qualifiers = "h900dp") // a screen tall enough to lay out all seven tiles at once
    public void carImageOpensTheTilesAndPullShowsTheCarsNewCondition() throws Exception {
        MainActivity main = openMain(VIN_S203);
        main.findViewById(R.id.iv_main_car_img).performClick();
        CarConditionActivity condition = next(main, CarConditionActivity.class);
        View tiles = condition.findViewById(R.id.rv_car_condition);
        // The tiles fill in only after the cloud answers, so the assertions wait until some text
        // is shown.
        idleUntil(() -> texts(tiles).length() > 0);
        assertEquals("车况信息", ((TextView) condition.findViewById(R.id.tv_title)).getText().toString());
        // Labels and states alternate in the string, one pair per tile.
        assertEquals("车灯|OFF|车锁|ON|车窗|OFF|车门|OFF|后备箱|OFF|天窗|OFF|钥匙|正常|", texts(tiles));

        // These two commands change the cloud's record for c2001, so after the pull the lock tile
        // reads OFF and the window tile reads ON.
        phoneCommand("c2001", "windowSlit");
        phoneCommand("c2001", "unLockDoor");
        SwipeRefreshLayout refresh = condition.findViewById(R.id.refresh);
        pull(refresh);
        idleUntil(() -> !refresh.isRefreshing());
        assertEquals("车灯|OFF|车锁|OFF|车窗|ON|车门|OFF|后备箱|OFF|天窗|OFF|钥匙|正常|", texts(tiles));
    }

    @Test
    public void pullWhoseResultQueryIsRefusedStopsWithTheAnswersMessage() throws Exception {
        signIn("u1001");
        SpUtil sp = SpUtil.getInstance(RuntimeEnvironment.getApplication());
        sp.saveToApp("watch_car_id", "c2001");
        CarConditionActivity condition = Robolectric.buildActivity(CarConditionActivity.class).setup().get();
        View tiles = condition.findViewById(R.id.rv_car_condition);
        idleUntil(() -> texts(tiles).length() > 0);

        // Read before the pull so the loop below can watch the cloud accept the upload task.
        Map<?, ?> tasks = field(cloud, "tasks");
        SwipeRefreshLayout refresh = condition.findViewById(R.id.refresh);
        pull(refresh);
        for (int i = 0; i < 500; i++) { // the upload task is accepted ...
            // The stub's lock is taken to read the map consistently. The loop waits up to 500 × 20
            // ms = 10 s of real time without stepping the looper.
            synchronized (cloud) { if (!tasks.isEmpty()) break; }
            Thread.sleep(20);
        }
        sp.saveToApp("access_token", "at-unknown"); // ... and the sign-in lapses before the result query: code 401
        idleUntil(() -> !refresh.isRefreshing());
        assertEquals("登录已失效，请重新登录", toast());
    }

    @Test
    public void carImageDoesNothingBeforeTheCarIsKnown() throws Exception {
        signIn("u1002");
        // MainActivity is built and clicked while no answer can arrive, so the click happens
        // before the car is known.
        synchronized (cloud) { // the cloud answers nothing while its lock is held
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            main.findViewById(R.id.iv_main_car_img).performClick();
            assertNull(shadowOf(main).getNextStartedActivity());
        }
    }
}
