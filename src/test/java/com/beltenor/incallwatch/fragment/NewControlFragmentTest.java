/*
 * Drives the control panel on MainActivity's first page for a car opened with openMain, tapping
 * commands by their visible labels. send() opens a command's group only when the command is not
 * already on screen, then returns the toast that ends it. condition() reads the car's resulting
 * state from the cloud. Other tests hold the cloud's lock, or restart it on the same port, to
 * freeze or break the polling of a command's result. They check that a second command is refused
 * meanwhile, that error answers end polling and that destroying the page stops it.
 */
package com.beltenor.incallwatch.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.beltenor.base.utils.SpUtil;
import com.beltenor.incallwatch.CarTestCase;
import com.beltenor.incallwatch.R;
import com.beltenor.incallwatch.activity.MainActivity;
import com.beltenor.stub.CloudStub;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class NewControlFragmentTest extends CarTestCase {

    /** The control page of the app opened on the car with this VIN. */
    private View controlPage(String vin) throws Exception {
        MainActivity main = openMain(vin);
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(0);
        idleFor(200);
        return main.findViewById(R.id.control_panel);
    }

    /** Taps a command in its group's panel (opened first unless it is) and waits for the toast that ends it. */
    private static String send(View page, String group, String command) {
        // Labels come back joined as "a|b|", so searching for "|label|" matches whole labels only:
        // "|鸣笛|" does not match inside "|鸣笛闪灯|".
        if (!texts(page).contains("|" + command + "|")) {
            tap(page, group);
            idleFor(200);
        }
        tap(page, command);
        idleUntil(() -> toast() != null);
        return toast();
    }

    @Test
    public void eachCommandIsSentPolledAndItsResultShown() throws Exception {
        View page = controlPage(VIN_S203);
        // With no group open, only the six group labels are on the page.
        assertEquals("车门|车窗|天窗|寻车|发动机|空调|", texts(page));
        // Each row holds the group, the command, the expected toast, and the condition field with
        // its expected value; the field is null for commands that leave no state on the cloud.
        String[][] commands = {
                {"车门", "上锁车门", "上锁车门成功", "driverDoorLock", "1"},
                {"车门", "解锁车门", "解锁车门成功", "driverDoorLock", "0"},
                {"车窗", "车窗留缝", "车窗留缝成功", "passengerWindow", "1"},
                {"车窗", "关闭车窗", "关闭车窗成功", "passengerWindow", "0"},
                {"天窗", "天窗翘起", "天窗翘起成功", "sunroof", "1"},
                {"天窗", "关闭天窗", "关闭天窗成功", "sunroof", "0"},
                {"寻车", "鸣笛闪灯", "鸣笛闪灯成功", null, null},
                {"寻车", "鸣笛", "鸣笛成功", null, null},
                {"寻车", "闪灯", "闪灯成功", null, null},
                {"发动机", "启动", "启动发动机成功", "fireStatus", "1"},
                {"发动机", "关闭", "关闭发动机成功", "fireStatus", "2"},
                {"空调", "打开空调", "打开空调成功", "airStatus", "1"},
                {"空调", "关闭空调", "关闭空调成功", "airStatus", "0"},
        };
        for (String[] c : commands) {
            // The command label is the assertion message, so a failure names the command.
            assertEquals(c[1], c[2], send(page, c[0], c[1]));
            if (c[3] != null) assertEquals(c[1], c[4], condition("c2001").get(c[3]).getAsString());
            if (c[1].equals("打开空调")) { // the air is on, at the 22 its panel shows with nothing saved
                assertTrue(texts(page).contains("设置温度"));
                assertEquals(22, condition("c2001").get("airConditioningSetTemperature").getAsInt());
            }
        }
        // After the last command closes the air, the panel offers the open command again.
        assertTrue(texts(page).contains("打开空调"));
    }

    @Test
    public void temperatureStepsStayIn18To32AndAreSaved() throws Exception {
        View page = controlPage(VIN_S203);
        tap(page, "空调");
        idleFor(200);
        TextView shown = page.findViewById(R.id.tv_temperature);
        assertEquals("22℃", shown.getText().toString()); // nothing saved yet
        SpUtil sp = SpUtil.getInstance(page.getContext());
        // Five steps down from 22 go 21, 20, 19, 18; the fifth hits the lower bound, shows its
        // toast and leaves 18, which is saved as air_temp.
        for (int i = 0; i < 5; i++) page.findViewById(R.id.iv_temperature_reduce).performClick();
        assertEquals("18℃", shown.getText().toString());
        assertEquals("已达到温度下限", toast());
        assertEquals(18, sp.getFromApp("air_temp", 0));
        // Fourteen steps up from 18 reach 32; the fifteenth hits the upper bound and shows its
        // toast.
        for (int i = 0; i < 15; i++) page.findViewById(R.id.iv_temperature_rise).performClick();
        assertEquals("32℃", shown.getText().toString());
        assertEquals("已达到温度上限", toast());
        assertEquals(32, sp.getFromApp("air_temp", 0));
        // One step down saves 31, which opening the air must then send to the cloud.
        page.findViewById(R.id.iv_temperature_reduce).performClick();

        assertEquals("打开空调成功", send(page, "空调", "打开空调"));
        assertEquals(31, condition("c2001").get("airConditioningSetTemperature").getAsInt());
        assertEquals("31℃", ((TextView) page.findViewById(R.id.tv_temperature)).getText().toString());
    }

    @Test
    public void carWithoutControlSupportIsRefused() throws Exception {
        View page = controlPage(VIN_S100);
        assertEquals("当前车辆暂不支持手表控车", send(page, "车门", "上锁车门"));
        // Car c2002's door state is unchanged after the refusal.
        assertEquals(0, condition("c2002").get("driverDoorLock").getAsInt());
    }

    @Test
    public void pollingFollowsEachAnswerAndRefusesASecondCommandMeanwhile() throws Exception {
        View page = controlPage(VIN_S203);
        tap(page, "车门");
        idleFor(200);
        tap(page, "上锁车门");
        // Returns once the answer to the lock command is queued on the main looper, not yet
        // handled.
        waitForAnswer();
        restartCloud(); // knows neither the token nor the task
        synchronized (cloud) { // the cloud answers nothing while its lock is held
            shadowOf(Looper.getMainLooper()).idle(); // the answer starts polling; the query waits
            tap(page, "解锁车门");
            // A second command is refused while the first is still waiting on its result query.
            assertEquals("上一条指令未执行完成，请稍后再试", toast());
        }
        idleUntil(() -> "登录已失效，请重新登录".equals(toast())); // a non-zero code (401) ends polling

        // The restarted cloud lost every token, so a fresh sign-in is needed before the next
        // command.
        signIn("u1001");
        tap(page, "解锁车门");
        waitForAnswer();
        restartCloud();
        signIn("u1001"); // a token the cloud knows: the unknown task answers "failed"
        idleUntil(() -> "指令不存在".equals(toast()));
        // The failed task no longer blocks: the same command now runs to completion.
        assertEquals("解锁车门成功", send(page, "车门", "解锁车门")); // running, completed; commands run again
        assertEquals(0, condition("c2001").get("driverDoorLock").getAsInt());
    }

    @Test
    public void leavingThePageWhilePollingStopsIt() throws Exception {
        signIn("u1001");
        SpUtil sp = SpUtil.getInstance(RuntimeEnvironment.getApplication());
        sp.saveToApp("watch_open_id", "open-u1001");
        // Saves the checked car for this account, so MainActivity opens on VIN_S203; a controller
        // is kept so that the activity can be destroyed later.
        sp.saveToApp("open-u1001_check_car", VIN_S203);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        idleUntil(() -> image(main.get().findViewById(R.id.iv_msg)) == R.mipmap.msg_new); // as openMain
        ((ViewPager) main.get().findViewById(R.id.viewpager)).setCurrentItem(0);
        idleFor(200);
        View page = main.get().findViewById(R.id.control_panel);
        tap(page, "车门");
        idleFor(200);
        // Holding the lock while tapping keeps the command's answer back until the block ends.
        synchronized (cloud) { // the cloud answers nothing while its lock is held
            tap(page, "解锁车门");
        }
        waitForAnswer();
        synchronized (cloud) {
            shadowOf(Looper.getMainLooper()).idle(); // the answer starts polling; the query waits
            // The page is destroyed while the first result query is still blocked; after release,
            // the one-second idle would run any further query.
            main.pause().stop().destroy();
        }
        idleFor(1000);
        // The stand-in carries a command out at its second result query: there was none.
        assertEquals(1, condition("c2001").get("driverDoorLock").getAsInt());
    }

    /** Waits until an answer of the cloud waits on the main looper. */
    private static void waitForAnswer() throws InterruptedException {
        // Polls every 5 ms for up to 5 seconds while the main looper has nothing queued; it
        // returns on timeout as well, without failing.
        long end = System.currentTimeMillis() + 5000;
        while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) Thread.sleep(5);
    }

    private void restartCloud() {
        // The same port is reused, so the app's requests still reach the new instance, which
        // starts with no tokens or tasks.
        int port = cloud.port();
        cloud.stop();
        cloud = new CloudStub(port).start();
    }
}
