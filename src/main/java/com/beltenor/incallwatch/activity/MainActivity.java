/*
 * Hosts a three-page ViewPager of the control, main and settings fragments, with a dot indicator
 * kept in step with paging, and opens on the middle page. On start it reads the stored car id,
 * resets the "check_car" preference to false and fetches user info with a signed request; the
 * returned fields are saved to app preferences. When request 1001 returns OK while "check_car" is
 * true and "watch_car_id" has changed, it records the new id, resets the flag and has the main
 * fragment reload car data. onResume sets "isfinish" to true, and onDestroy kills the process
 * while that flag holds.
 */
package com.beltenor.incallwatch.activity;

import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;
import com.beltenor.base.app.ApiRequest;
import com.beltenor.base.app.MySCommonResponseSubscriber;
import com.beltenor.base.base.BaseActivity;
import com.beltenor.base.base.BaseBean;
import com.beltenor.base.bean.UserInfo;
import com.beltenor.base.utils.SignUtil;
import com.beltenor.base.utils.SpUtil;
import com.beltenor.incallwatch.R;
import com.beltenor.incallwatch.fragment.MainFragment;
import com.beltenor.incallwatch.fragment.NewControlFragment;
import com.beltenor.incallwatch.fragment.UserSettingFragment;
import com.beltenor.incallwatch.util.MyApplication;
import com.beltenor.incallwatch.widget.HeyPageLucencyIndicator;
import com.beltenor.incallwatch.widget.MyFragmentAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    private static final int REQUEST_CODE_OPTION = 1001;
    private ViewPager viewPager;
    private HeyPageLucencyIndicator indicator;
    private MyFragmentAdapter mBannerAdapter;
    /**
     * List order fixes the page indices: 0 is the control fragment, 1 the main fragment and 2 the
     * settings fragment, so setCurrentItem(1) means the main page.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private NewControlFragment controlFragment;
    private MainFragment mainFragment;
    private UserSettingFragment userSettingFragment;
    private SpUtil spUtil;
    private MyApplication mApplication;
    /**
     * Never changed in this class, so each write of it to "check_car" stores false.
     */
    private boolean isChecked = false;
    /**
     * carID is the car id seen at start or at the last reload, compared with the preference when a
     * result comes back; token is not read or written here.
     */
    private String carID, token;
    private Gson gson;

    @Override
    protected int getLayoutView() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView(View view) {

        // Builds the fragments, views and adapter that initData uses, so it must run before
        // initData touches viewPager or mBannerAdapter.
        initView();
        if (mApplication == null)
            mApplication = (MyApplication) getApplication();
        mApplication.addActivity(this);
    }

    @Override
    protected void initData() {
        // Serialize whole-number doubles without a trailing ".0"
        gson = new GsonBuilder().registerTypeAdapter(Double.class, (JsonSerializer<Double>) (src, typeOfSrc, context) -> {
            // For example 12.0 equals its long value 12 and is written as 12, while 12.5 fails the
            // test and keeps its fraction.
            if (src == src.longValue())
                return new JsonPrimitive(src.longValue());
            return new JsonPrimitive(src);
        }).create();
        spUtil = SpUtil.getInstance(this);
        carID = spUtil.getFromApp("watch_car_id", "").toString();
        // Starting from false means the result handler only acts on a true value written after
        // this point.
        spUtil.saveToApp("check_car", isChecked);
        // Must come after gson and spUtil are set up, because the request and its callback use
        // both.
        getUserInfo();
        viewPager.setAdapter(mBannerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                indicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                indicator.onPageScrollStateChanged(state);
            }
        });
        indicator.setTraceDotColor(Color.parseColor("#25bce6"));
        // The dot count comes from the adapter, so it tracks the three fragments added in
        // initView().
        indicator.setDotsCount(mBannerAdapter.getCount(), true);
        indicator.setOnDotClickListener(i -> viewPager.setCurrentItem(i));
        viewPager.setCurrentItem(1);
    }

    @Override
    public void onClick(View v) {

    }

    private void initView() {
        controlFragment = new NewControlFragment();
        fragmentList.add(controlFragment);
        mainFragment = new MainFragment();
        fragmentList.add(mainFragment);
        userSettingFragment = new UserSettingFragment();
        fragmentList.add(userSettingFragment);
        viewPager = findViewById(R.id.viewpager);
        indicator = findViewById(R.id.indicator);
        mBannerAdapter = new MyFragmentAdapter(getSupportFragmentManager(), fragmentList);
    }

    private void getUserInfo() {
        // The timestamp is in seconds here, whereas the requests in MessageActivity use
        // milliseconds.
        long time = System.currentTimeMillis() / 1000;
        String nonceStr = "WYYL";
        Map<String, Object> map = new HashMap<>();
        map.put("accessToken", spUtil.getFromApp("access_token", ""));
        map.put("timestamp", time);
        map.put("nonce", nonceStr);
        // The signature is computed over accessToken, timestamp and nonce before "sign" is put in
        // the map, so it does not cover itself.
        String sign = SignUtil.verifySign(map);
        map.put("sign", sign);
        ApiRequest.getUserInfo(map, new MySCommonResponseSubscriber<BaseBean>(this) {
            @Override
            public void onNext(BaseBean bean) {
                Log.e(TAG, "getUserInfo:" + bean.getData());
                if (bean.getData() != null) {
                    // The untyped data is re-serialized and parsed into UserInfo; the Double
                    // serializer stops whole numbers from gaining a ".0" along the way.
                    UserInfo userInfo = gson.fromJson(gson.toJson(bean.getData()), UserInfo.class);
                    spUtil.saveToApp("watch_user_id", userInfo.getUserId());
                    spUtil.saveToApp("watch_open_id", userInfo.getOpenId());
                    spUtil.saveToApp("watch_phone", userInfo.getTelephone());
                    spUtil.saveToApp("watch_user_name", userInfo.getUserName());
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("MainActivity.onActivityResult", "requestCode:"
                + requestCode + "    resultCode:" + resultCode);
        if (requestCode == REQUEST_CODE_OPTION && resultCode == RESULT_OK) {
            boolean ischeck = (boolean) spUtil.getFromApp("check_car", false);
            if (ischeck) {
                String carid = spUtil.getFromApp("watch_car_id", "").toString();
                Log.e("MainActivity", "carID" + carID + ", carid" + carid);
                // Only a changed id triggers a reload; an equal id just returns to the main page.
                if (!carid.equals(carID)) {
                    carID = carid;
                    // Writes false back so the same selection does not trigger another reload.
                    spUtil.saveToApp("check_car", isChecked);
                    mainFragment.getCarDataByCarid();
                }
            }
            viewPager.setCurrentItem(1);
        }
        // Request 2001 ending in RESULT_CANCELED makes the main fragment refresh its message
        // display.
        if (requestCode == 2001 && resultCode == RESULT_CANCELED) {
            mainFragment.showMessageInfoChange();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        spUtil.saveToApp("isfinish", true);
        Log.e("MainActivity", "onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Defaults to true, so unless another writer stores false after onResume, destroying this
        // activity ends the whole process.
        boolean isFinish = (boolean) spUtil.getFromApp("isfinish", true);
        if (isFinish) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
}
