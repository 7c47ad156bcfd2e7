/*
 * Shows the personal-center list and sends each row to its screen: account info, the car list, the
 * version page, or FunctionActivity in CLEAR, CALL or QUIT mode. A result that comes back with
 * request code 1002 clears the cache. Request code 3002 clears the cache and blanks the stored
 * login values.
 */
package com.beltenor.incallwatch.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.heytap.wearable.support.widget.HeyDialog;
import com.beltenor.base.base.BaseFragment;
import com.beltenor.base.utils.CleanDataUtils;
import com.beltenor.base.utils.SpUtil;
import com.beltenor.incallwatch.R;
import com.beltenor.incallwatch.activity.CarListActivity;
import com.beltenor.incallwatch.activity.FunctionActivity;
import com.beltenor.incallwatch.activity.UserInfoActivity;
import com.beltenor.incallwatch.activity.VersionActivity;

public class UserSettingFragment extends BaseFragment {
    private RelativeLayout rlAccountNumber,rlCarsAdmin,rlClearCache,rlServiceHotling,rlAboutXX;
    private TextView tvOutLogin;
    private HeyDialog dialog;

    private SpUtil spUtil;

    @Override
    protected void initView() {
        rlAccountNumber = fvbi(R.id.rl_account_number);
        rlCarsAdmin = fvbi(R.id.rl_cars_admin);
        rlClearCache = fvbi(R.id.rl_clear_cache);
        rlServiceHotling = fvbi(R.id.rl_service_hotling);
        rlAboutXX = fvbi(R.id.rl_about_xx);
        tvOutLogin = fvbi(R.id.tv_out_login);

        TextView tvTitle = fvbi(R.id.tv_title);
        tvTitle.setText("个人中心");

        rlAccountNumber.setOnClickListener(this);
        rlCarsAdmin.setOnClickListener(this);
        rlClearCache.setOnClickListener(this);
        rlServiceHotling.setOnClickListener(this);
        rlAboutXX.setOnClickListener(this);
        tvOutLogin.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        spUtil = SpUtil.getInstance(getActivity());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_account_number:
                Intent intent1 = new Intent();
                intent1.setClass(getActivity(), UserInfoActivity.class);
                startActivity(intent1);
                break;
            case R.id.rl_cars_admin:
                // Started for a result with request code 1001, which onActivityResult has no case
                // for.
                CarListActivity.startForResult(getActivity(), 1001);
                break;
            case R.id.rl_clear_cache:
                FunctionActivity.start(getActivity(), "CLEAR");
                break;
            case R.id.rl_service_hotling:
                FunctionActivity.start(getActivity(), "CALL");
                break;
            case R.id.rl_about_xx:
                Intent intent = new Intent();
                intent.setClass(getActivity(), VersionActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.tv_out_login:
                FunctionActivity.start(getActivity(), "QUIT");
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatches on requestCode alone. resultCode is not checked, so any return with 1002 or
        // 3002 clears data, and 2002 is only logged.
        switch (requestCode) {
            case 2002:
                Log.i(TAG, "onActivityResult:" + requestCode);
                break;
            case 1002:
                //清除缓存
                CleanDataUtils.clearAllCache(getActivity());
                break;
            case 3002:
                //注销
                clearUserData();
                break;
        }
    }

    /**
     * Clears the cache, then writes an empty string to each login-related key instead of removing
     * it. refresh_token is the same key that the token refresh in SendToCarFragment writes.
     */
    public void clearUserData() {
        CleanDataUtils.clearAllCache(getActivity());
        spUtil.saveToApp("access_token", "");
        spUtil.saveToApp("refresh_token", "");
        spUtil.saveToApp("uid", "");
        spUtil.saveToApp("authorized_code", "");
        spUtil.saveToApp("pre_oauth_token", "");
        spUtil.saveToApp("secret_key", "");
        spUtil.saveToApp("token_expies", "");
        spUtil.saveToApp("token_time", "");
    }
    @Override
    protected int setLayout() {
        return R.layout.fragment_user_setting;
    }

}
