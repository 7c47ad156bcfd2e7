/*
 * Checks that each row of UserSettingFragment inside MainActivity starts the right screen, and
 * that the rows sharing FunctionActivity set the right jump_type extra. mainOnSettings seeds the
 * stored open id and chosen VIN, builds the activity, waits until the car and the user info have
 * loaded, and then pages to the settings.
 */
package com.beltenor.incallwatch.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.beltenor.base.utils.SpUtil;
import com.beltenor.incallwatch.CloudTestCase;
import com.beltenor.incallwatch.R;
import com.beltenor.incallwatch.activity.CarListActivity;
import com.beltenor.incallwatch.activity.FunctionActivity;
import com.beltenor.incallwatch.activity.MainActivity;
import com.beltenor.incallwatch.activity.UserInfoActivity;
import com.beltenor.incallwatch.activity.VersionActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class UserSettingFragmentTest extends CloudTestCase {

    /**
     * MainActivity of the signed-in u1001 whose S203 car was chosen before (so the vehicle page
     * loads it and opens nothing), once it has saved the user info, paged to the settings.
     */
    public static MainActivity mainOnSettings() {
        SpUtil sp = SpUtil.getInstance(RuntimeEnvironment.getApplication());
        sp.saveToApp("watch_open_id", "open-u1001");
        // The key is the open id followed by "_check_car", and its value is the VIN of the chosen
        // car.
        sp.saveToApp("open-u1001_check_car", "LBVS2030000000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.viewpager);
        // Waits until that car's plate shows and watch_phone is no longer empty, meaning the user
        // info has been saved, before paging.
        idleUntil(() -> texts(pager).contains("京A12345") && !sp.getFromApp("watch_phone", "").equals(""));
        // Page index 2 holds the settings.
        pager.setCurrentItem(2);
        return main;
    }

    @Test
    public void eachRowOpensItsScreen() throws Exception {
        signIn("u1001");
        MainActivity main = mainOnSettings();
        Fragment settings = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof UserSettingFragment).findFirst().get();
        assertEquals("个人中心|账号信息|车辆管理|清除缓存|服务热线|关于|退出登录|", texts(settings.getView()));

        // Each row gives the id of the view to click, the expected activity, and the expected
        // jump_type, which is null when none is put.
        Object[][] rows = {{R.id.rl_account_number, UserInfoActivity.class, null},
                {R.id.rl_cars_admin, CarListActivity.class, null},
                {R.id.rl_clear_cache, FunctionActivity.class, "CLEAR"},
                {R.id.rl_service_hotling, FunctionActivity.class, "CALL"},
                {R.id.rl_about_xx, VersionActivity.class, null},
                {R.id.tv_out_login, FunctionActivity.class, "QUIT"}};
        for (Object[] row : rows) {
            settings.getView().findViewById((int) row[0]).performClick();
            // getNextStartedActivity consumes each intent, so every click is checked against its
            // own start.
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(((Class<?>) row[1]).getName(), started.getComponent().getClassName());
            assertEquals(row[2], started.getStringExtra("jump_type"));
        }
    }
}
