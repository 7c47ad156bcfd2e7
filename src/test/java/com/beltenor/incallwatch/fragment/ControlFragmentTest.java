/*
 * Hosts ControlFragment alone in a FragmentActivity, signed in as u1001 with watch_car_id set to
 * car c2001, and taps its panel buttons and commands. runs() taps a command and waits until the
 * MyToast dialog shows the expected text. condition() then reads the car's state straight from the
 * cloud's condition endpoint with the currently saved token, so the assertions check what reached
 * the cloud, not only the UI. Tests switch the saved car id or token partway through to steer the
 * requests that follow.
 */
package com.beltenor.incallwatch.fragment;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.beltenor.base.utils.SpUtil;
import com.beltenor.incallwatch.CloudTestCase;
import com.beltenor.incallwatch.R;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class ControlFragmentTest extends CloudTestCase {
    /**
     * Shared with the tests, which overwrite watch_car_id and access_token partway through.
     */
    private SpUtil sp;
    private View root;

    @Before
    public void hostSignedIn() throws Exception {
        signIn("u1001");
        sp = SpUtil.getInstance(RuntimeEnvironment.getApplication());
        // Saved before the fragment exists, so its commands target c2001 until a test overwrites
        // the id.
        sp.saveToApp("watch_car_id", "c2001");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ControlFragment fragment = new ControlFragment();
        // commitNow attaches the fragment at once, so requireView returns its created view on the
        // next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        root = fragment.requireView();
    }

    private void tap(int id) {
        root.findViewById(id).performClick();
    }

    private boolean shown(int id) {
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The text of the MyToast showing last, or "" when none is up. */
    private static String toast() {
        Dialog d = ShadowDialog.getLatestDialog();
        // A dismissed or missing dialog, or a dialog without tv_toast, counts as no toast, so a
        // wait for a result never matches a toast that has already closed.
        TextView t = d == null || !d.isShowing() ? null : d.findViewById(R.id.tv_toast);
        return t == null ? "" : t.getText().toString();
    }

    private void runs(int id, String result) {
        tap(id);
        idleUntil(() -> toast().equals(result));
    }

    private JsonObject condition() throws Exception {
        // The token is read at call time, so the query uses whatever the test last saved.
        return call("POST", "openc-apigw/shtu/api/v2/open/car/get-car-condition-map?carId=c2001",
                sp.getFromApp("access_token", "").toString()).getAsJsonObject("data");
    }

    @Test
    public void panelsToggleAndCommandsRunOnTheCar() throws Exception {
        tap(R.id.ll_btn_lock);
        assertEquals(true, shown(R.id.ll_car_door));
        tap(R.id.ll_btn_window);
        // The panels exclude each other: opening the window panel hides the door panel, and
        // tapping the same button again closes its own panel.
        assertEquals(false, shown(R.id.ll_car_door));
        assertEquals(true, shown(R.id.ll_car_window));
        tap(R.id.ll_btn_window);
        assertEquals(false, shown(R.id.ll_car_window));

        tap(R.id.ll_btn_lock);
        runs(R.id.img_open_door, "解锁车门成功");
        // driverDoorLock 0 on the cloud after the unlock.
        assertEquals(0, condition().get("driverDoorLock").getAsInt());
        tap(R.id.ll_btn_window);
        runs(R.id.img_open_window, "车窗留缝成功");
        assertEquals(1, condition().get("diverWindow").getAsInt());

        sp.saveToApp("watch_car_id", "c9999"); // a car the cloud does not know: refused
        // The cloud refuses the unknown car, and its message comes back as the toast.
        runs(R.id.img_close_window, "车辆不存在");

        sp.saveToApp("watch_car_id", "c2001");
        tap(R.id.img_open_window);
        // The token is swapped only after the tap, so the command is sent with a valid token and
        // only the result queries that follow are refused.
        sp.saveToApp("access_token", "at-expired"); // the command went out; its result queries are refused
        idleUntil(() -> toast().equals("登录已失效，请重新登录"));
        // No dialog that is still showing may contain the in-progress text once the refusal has
        // ended the command.
        assertEquals(false, ShadowDialog.getShownDialogs().stream()
                .anyMatch(d -> d.isShowing() && texts(d.getWindow().getDecorView()).contains("正在执行")));
    }

    @Test
    public void airAndEnginePanelsFollowTheResults() throws Exception {
        tap(R.id.ll_btn_air);
        // The temperature shown before any step is 18℃.
        assertEquals("18℃", ((TextView) root.findViewById(R.id.tv_temperature)).getText().toString());
        tap(R.id.iv_temperature_rise);
        tap(R.id.iv_temperature_rise);
        tap(R.id.ll_btn_air); // closed and opened again: the stored temperature is read back
        tap(R.id.ll_btn_air);
        // Two rises from 18 give 20, read back after the panel reopens.
        assertEquals("20℃", ((TextView) root.findViewById(R.id.tv_temperature)).getText().toString());
        assertEquals(true, shown(R.id.ll_air_open));

        runs(R.id.img_open_air, "打开空调成功");
        assertEquals(true, shown(R.id.ll_air_close));
        assertEquals(false, shown(R.id.ll_air_open));
        // Opening the air sends the shown temperature, 20.
        assertEquals(20, condition().get("airConditioningSetTemperature").getAsInt());
        runs(R.id.iv_temperature_rise, "打开空调成功"); // while the air is on a step is sent at once
        assertEquals(21, condition().get("airConditioningSetTemperature").getAsInt());

        // The air command's success leaves the engine panel showing the close button.
        tap(R.id.ll_btn_engine); // air on marked the engine running
        assertEquals(true, shown(R.id.ll_engine_close));
        runs(R.id.img_close_engine, "关闭发动机成功");
        assertEquals(true, shown(R.id.ll_engine_open));
        // Closing the engine sets fireStatus to "2" on the cloud.
        assertEquals("2", condition().get("fireStatus").getAsString());
        tap(R.id.ll_btn_air); // engine off turned the air off
        assertEquals(true, shown(R.id.ll_air_open));

        tap(R.id.ll_btn_engine);
        runs(R.id.img_open_engine, "启动发动机成功");
        assertEquals(true, shown(R.id.ll_engine_close));
        tap(R.id.ll_btn_air);
        runs(R.id.img_open_air, "打开空调成功");
        runs(R.id.img_close_air, "关闭空调成功");
        // Closing the air brings the open button back, and the engine panel below still reflects
        // the engine started on its own.
        assertEquals(true, shown(R.id.ll_air_open));
        tap(R.id.ll_btn_engine);
        assertEquals(true, shown(R.id.ll_engine_open));
    }
}
