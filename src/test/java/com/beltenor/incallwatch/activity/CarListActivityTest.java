/*
 * Tests the car list screen, opened from the settings page or directly. It lists the account's
 * cars with the checked one first. Switching to another car saves its id, VIN and control flag and
 * returns RESULT_OK, so the vehicle page reloads that car. Tapping the current car's area does
 * nothing, and an account without cars still ends the loading.
 */
package com.beltenor.incallwatch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.beltenor.base.utils.SpUtil;
import com.beltenor.incallwatch.CarTestCase;
import com.beltenor.incallwatch.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

public class CarListActivityTest extends CarTestCase {

    @Test
    public void settingsRowSwitchesTheCarAndTheVehiclePageReloads() throws Exception {
        MainActivity main = openMain(VIN_S100);
        TextView odometer = main.findViewById(R.id.tv_total_course);
        // This is the odometer of the car opened first; after the switch, the same view must read
        // 12876.
        assertEquals("53210", odometer.getText().toString());

        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(2);
        main.findViewById(R.id.rl_cars_admin).performClick();
        // The list is started for a result, which MainActivity later receives through
        // receiveResult.
        IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CarListActivity.class.getName(), started.intent.getComponent().getClassName());
        CarListActivity list = Robolectric.buildActivity(CarListActivity.class, started.intent).setup().get();
        View root = list.getWindow().getDecorView();
        idleUntil(() -> texts(root).contains("京A12345"));

        // The checked car (second in the cloud's list) comes first, marked as the current one.
        assertEquals("切换车辆|我的车辆|LBVS1000000000002|S203 豪华版|京A12345|当前车辆|", texts(root));
        assertEquals(View.VISIBLE, list.findViewById(R.id.iv_car_ischeck).getVisibility());

        ((ViewPager) list.findViewById(R.id.viewpager_car_list)).setCurrentItem(1);
        assertEquals(View.GONE, list.findViewById(R.id.iv_car_ischeck).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.tv_car_iscontrol).getVisibility()); // S203 supports control
        tap(root, "切换为当前车辆");
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        // The switch is kept in the shared preferences as the car id, the checked VIN and the
        // canControl flag.
        SpUtil sp = SpUtil.getInstance(list);
        assertEquals("c2001", sp.getCarId());
        assertEquals(VIN_S203, sp.getCheckedVin());
        assertEquals(true, sp.getFromApp("canControl", false));

        // Returns the result to MainActivity by the started intent. The vehicle page then shows
        // the new odometer and the new plate as its title, and page 1 comes to the front.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, null);
        idleUntil(() -> odometer.getText().toString().equals("12876"));
        assertEquals("京A12345", ((TextView) main.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
    }

    /**
     * Opens the list directly for a signed-in user. The checked VIN is stored under the open id
     * plus "_check_car", for example open-u1001_check_car, so it must match the open id saved just
     * before.
     */
    private CarListActivity open(String userId, String checkedVin) throws Exception {
        signIn(userId);
        SpUtil sp = SpUtil.getInstance(RuntimeEnvironment.getApplication());
        sp.saveToApp("watch_open_id", "open-" + userId);
        sp.saveToApp("open-" + userId + "_check_car", checkedVin);
        return Robolectric.buildActivity(CarListActivity.class).setup().get();
    }

    @Test
    public void checkedCarsAreaDoesNothingAfterSwipingAwayAndBack() throws Exception {
        CarListActivity list = open("u1001", VIN_S100);
        idleUntil(() -> list.findViewById(R.id.iv_car_ischeck).getVisibility() == View.VISIBLE);
        ViewPager pager = list.findViewById(R.id.viewpager_car_list);
        pager.setCurrentItem(1);
        pager.setCurrentItem(0);
        // Tapping the current car's label after the pager has rebuilt that page must neither close
        // the list nor change the checked VIN.
        tap(list.getWindow().getDecorView(), "当前车辆");
        assertFalse(list.isFinishing());
        assertEquals(VIN_S100, SpUtil.getInstance(list).getCheckedVin());
    }

    @Test
    public void accountWithoutCarsEndsTheLoading() throws Exception {
        CarListActivity list = open("u1003", "");
        // Waits for the loading dialog to close, which relies on the screen having shown one;
        // u1003 is opened with an empty checked VIN.
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(list.isFinishing());
    }
}
