package com.beltenor.incallwatch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.beltenor.incallwatch.CarTestCase;
import com.beltenor.incallwatch.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

public class CarConditionActivityTest extends CarTestCase {

    @Test
    @Config(qualifiers = "h900dp") // a screen tall enough to lay out all seven tiles at once
    public void carImageOpensTheTilesAndPullShowsTheCarsNewCondition() throws Exception {
        MainActivity main = openMain(VIN_S203);
        main.findViewById(R.id.iv_main_car_img).performClick();
        CarConditionActivity condition = next(main, CarConditionActivity.class);
        View tiles = condition.findViewById(R.id.rv_car_condition);
        idleUntil(() -> texts(tiles).length() > 0);
        assertEquals("车况信息", ((TextView) condition.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("车灯|OFF|车锁|ON|车窗|OFF|车门|OFF|后备箱|OFF|天窗|OFF|钥匙|正常|", texts(tiles));

        phoneCommand("c2001", "windowSlit");
        phoneCommand("c2001", "unLockDoor");
        SwipeRefreshLayout refresh = condition.findViewById(R.id.refresh);
        pull(refresh);
        idleUntil(() -> !refresh.isRefreshing());
        assertEquals("车灯|OFF|车锁|OFF|车窗|ON|车门|OFF|后备箱|OFF|天窗|OFF|钥匙|正常|", texts(tiles));
    }

    @Test
    public void carImageDoesNothingBeforeTheCarIsKnown() throws Exception {
        signIn("u1002");
        synchronized (cloud) { // the cloud answers nothing while its lock is held
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            main.findViewById(R.id.iv_main_car_img).performClick();
            assertNull(shadowOf(main).getNextStartedActivity());
        }
    }
}
