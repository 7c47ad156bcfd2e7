/*
 * Tests the vehicle page of MainActivity for each account the cloud holds. u1001 first goes
 * through CarListActivity, u1002 gets its single car chosen directly, and u1003, which has no car,
 * gets a dialog that signs out. Further tests cover how the refresh time is formatted, the
 * new-message icon for either message kind, and how a refused result query or a token replaced
 * elsewhere ends loading with a toast. condition() and field() read or change the cloud's data, so
 * expectations come from it rather than from fixed values.
 */
package com.beltenor.incallwatch.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.beltenor.base.utils.SpUtil;
import com.beltenor.incallwatch.CarTestCase;
import com.beltenor.incallwatch.R;
import com.beltenor.incallwatch.activity.CarListActivity;
import com.beltenor.incallwatch.activity.LoginActivity;
import com.beltenor.incallwatch.activity.MainActivity;
import com.heytap.wearable.support.widget.HeyDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

public class MainFragmentTest extends CarTestCase {

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void severalCarsAskForOneThenThePageShowsItAndPullRefreshes() throws Exception {
        signIn("u1001");
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first MainActivity finishes and starts the car list, and waiting for it to finish
        // lets next() find that intent.
        idleUntil(first::isFinishing);
        CarListActivity list = next(first, CarListActivity.class);
        idleUntil(() -> texts(list.getWindow().getDecorView()).contains("京A12345"));
        // Taps the choose button by its text inside the car row, which starts a new MainActivity
        // for that car.
        tap(list.findViewById(R.id.rl_car_check), "切换为当前车辆");
        MainActivity main = next(list, MainActivity.class);
        ImageView icon = main.findViewById(R.id.iv_msg);
        idleUntil(() -> image(icon) == R.mipmap.msg_new); // u1001 has unread messages: the page's last step

        assertEquals("京A12345", text(main, R.id.tv_title));
        assertEquals("423", text(main, R.id.tv_main_oia));
        assertEquals("12876", text(main, R.id.tv_total_course));
        assertEquals("已熄火", text(main, R.id.tv_car_state));
        assertEquals("未知", text(main, R.id.tv_main_location)); // this car reports no position
        assertFalse(main.findViewById(R.id.tv_main_location).isEnabled());
        // The shown time is the cloud's lastUpdatedTime cut to 19 characters, so "2024-05-01
        // 08:30:00.123" shows as "2024-05-01 08:30:00"; it is read back from the cloud so that no
        // value is fixed in the test.
        assertEquals(condition("c2001").get("lastUpdatedTime").getAsString().substring(0, 19), text(main, R.id.tv_refresh_time));
        assertEquals(R.mipmap.side_look_s203, image(main.findViewById(R.id.iv_main_car_img)));

        String before = text(main, R.id.tv_refresh_time);
        SwipeRefreshLayout refresh = main.findViewById(R.id.refresh);
        pull(refresh);
        idleUntil(() -> !refresh.isRefreshing());
        assertEquals(condition("c2001").get("lastUpdatedTime").getAsString().substring(0, 19), text(main, R.id.tv_refresh_time));
        // A pull must yield a different time than before, proving the refresh fetched a newer
        // condition.
        assertTrue(!before.equals(text(main, R.id.tv_refresh_time)));
    }

    @Test
    public void oneCarIsChosenAtOnceAndItsAddressIsLookedUp() throws Exception {
        signIn("u1002");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> text(main, R.id.tv_title).equals("沪B67890"));
        SpUtil sp = SpUtil.getInstance(main);
        assertEquals("c3001", sp.getCarId());
        assertEquals("LBVS3110000000003", sp.getCheckedVin());
        // canControl is saved as true for this car; the default false makes a missing key fail the
        // check.
        assertEquals(true, sp.getFromApp("canControl", false));
        assertEquals("已启动", text(main, R.id.tv_car_state));
        assertEquals(R.mipmap.side_look_s311, image(main.findViewById(R.id.iv_main_car_img)));
        ImageView icon = main.findViewById(R.id.iv_msg);
        idleUntil(() -> image(icon) == R.mipmap.msg_new); // u1002 has an unread security message
        // Gives the address lookup a second to answer before checking that the text stayed
        // unchanged.
        idleFor(1000);
        // The address comes from AMap's reverse geocoding, whose server is out of reach here: its
        // answer (null, 1804) leaves the text as it was (the listener's exception is caught and
        // logged by AMap's handler).
        assertEquals("正在获取...", text(main, R.id.tv_main_location));
        assertTrue(main.findViewById(R.id.tv_main_location).isEnabled());
    }

    @Test
    public void noCarDialogSignsOut() throws Exception {
        signIn("u1003");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The wait is specifically for a HeyDialog, so an earlier dialog of another kind does not
        // end it.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof HeyDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(texts(dialog.getWindow().getDecorView()).contains(main.getString(R.string.no_car_content)));

        tap(dialog.getWindow().getDecorView(), "知道了");
        SpUtil sp = SpUtil.getInstance(main);
        // The default "x" tells a value saved as "" apart from a missing key, so these checks
        // prove the sign-out overwrote the token and key.
        assertEquals("", sp.getFromApp("access_token", "x"));
        assertEquals("", sp.getFromApp("secret_key", "x"));
        assertEquals(false, sp.getFromApp("canControl", true));
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("type_login", login.getStringExtra("type"));
        // FLAG_ACTIVITY_CLEAR_TASK must be set on the login intent.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aRefusedResultQueryEndsTheRefreshWithItsMessage() throws Exception {
        MainActivity main = openMain(VIN_S203);
        SwipeRefreshLayout refresh = main.findViewById(R.id.refresh);
        pull(refresh); // the command is sent with the valid token
        SpUtil.getInstance(main).saveToApp("access_token", "expired"); // the result queries are refused
        idleUntil(() -> !refresh.isRefreshing());
        assertEquals("登录已失效，请重新登录", toast());
    }

    @Test
    public void aTimeWithoutFractionIsShownWhole() throws Exception {
        // field reaches into the cloud's private car map; the change is made before openMain so
        // that the first load already sees it.
        Map<String, Object> cars = field(cloud, "cars");
        Map<String, Object> cond = field(cars.get("c2001"), "cond");
        // A value of exactly 19 characters has nothing to cut, so it must be shown whole.
        cond.put("lastUpdatedTime", "2024-05-01 08:30:00");
        MainActivity main = openMain(VIN_S203);
        assertEquals("2024-05-01 08:30:00", text(main, R.id.tv_refresh_time));
    }

    @Test
    public void unreadMessagesOfEitherKindShowTheNewMessageIcon() throws Exception {
        List<Map<String, Object>> messages = field(cloud, "messages");
        // A copy is taken before removeIf, so the security messages can be put back later.
        List<Map<String, Object>> all = List.copyOf(messages);
        messages.removeIf(m -> m.get("trunk").equals("SECURITY"));
        openMain(VIN_S203); // waits for the icon: an unread control message, no security messages
        messages.clear();
        // Leaves only the security messages, so the next openMain has only those to show the icon.
        all.stream().filter(m -> m.get("trunk").equals("SECURITY")).forEach(messages::add);
        openMain(VIN_S203); // an unread security message, no control messages
    }

    @Test
    public void signedInElsewhereClosesTheLoadingDialog() throws Exception {
        // A token that a sign-in on another device replaced: the account API answers 46000.
        SpUtil.getInstance(RuntimeEnvironment.getApplication()).saveToApp("access_token", "replaced");
        Robolectric.buildActivity(MainActivity.class).setup();
        idleUntil(() -> "该账户在其他设备登录，请退出后重新登录！".equals(toast()));
        // Every dialog that has the loading image must be closed by the time the toast appears.
        for (Dialog d : ShadowDialog.getShownDialogs())
            assertFalse(d.findViewById(R.id.dialog_loading_img) != null && d.isShowing());
    }
}
