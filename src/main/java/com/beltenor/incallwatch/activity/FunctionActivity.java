/*
 * Serves three confirmation panels from one screen, choosing which to show from the jump_type
 * extra: clearing the cache, dialing the service hotline or logging out. Each cancel button just
 * finishes the screen. The confirm buttons clear the cache and report its size, open the dialer,
 * or wipe stored credentials before opening the login screen and closing every activity registered
 * with MyApplication.
 */
package com.beltenor.incallwatch.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beltenor.base.base.BaseActivity;
import com.beltenor.base.utils.CleanDataUtils;
import com.beltenor.base.utils.SpUtil;
import com.beltenor.incallwatch.R;
import com.beltenor.incallwatch.util.MyApplication;
import com.beltenor.incallwatch.widget.MyToast;

import java.util.Objects;

public class FunctionActivity extends BaseActivity implements View.OnClickListener {
    private String jump_type;
    private RelativeLayout rlCallPhone;
    private RelativeLayout rlClearCache;
    private RelativeLayout rlQuitRegister;
    private Button btClaerCacheCancel;
    private Button btClearCacheClear;
    private Button btCallPhoneCancel;
    private Button btCallPhoneDial;
    private Button btQuitRegisterCancel;
    private Button btQuitRegisterQuit;
    private TextView tvTitle;
    private TextView tvCallPhone;
    private MyApplication myApplication;
    /**
     * jump_type should be CLEAR, CALL or QUIT; initView calls equals on it, so it must not be
     * null.
     */
    public static void start(Activity context, String jump_type) {
        Intent intent = new Intent(context, FunctionActivity.class);
        intent.putExtra("jump_type", jump_type);
        context.startActivity(intent);
    }


    private SpUtil spUtil;

    @Override
    protected int getLayoutView() {
        return R.layout.activity_function;
    }

    @Override
    protected void initView(View view) {
        if (myApplication == null) {
            myApplication = (MyApplication) getApplication();
        }
        // Registered so that a logout can close this screen through removeAllActivity.
        myApplication.addActivity(this);
        jump_type = getIntent().getStringExtra("jump_type");
        rlCallPhone = fvbi(R.id.rl_call_phone);
        rlClearCache = fvbi(R.id.rl_clear_cache);
        rlQuitRegister = fvbi(R.id.rl_quit_register);
        btClaerCacheCancel = fvbi(R.id.clear_cache_cancel);
        btClearCacheClear = fvbi(R.id.clear_cache_clear);
        btCallPhoneCancel = fvbi(R.id.call_phone_cancel);
        btCallPhoneDial = fvbi(R.id.call_phone_dial);
        btQuitRegisterCancel = fvbi(R.id.quit_register_cancel);
        btQuitRegisterQuit = fvbi(R.id.quit_register_quit);
        tvTitle = fvbi(R.id.tv_title);
        tvCallPhone = fvbi(R.id.tv_call_phone);
        btClaerCacheCancel.setOnClickListener(this);
        btClearCacheClear.setOnClickListener(this);
        btCallPhoneCancel.setOnClickListener(this);
        btCallPhoneDial.setOnClickListener(this);
        btQuitRegisterCancel.setOnClickListener(this);
        btQuitRegisterQuit.setOnClickListener(this);
        // Any other value leaves the three panels and the title as the layout defines them.
        if (jump_type.equals("CLEAR")){
            tvTitle.setText("清除缓存");
            rlClearCache.setVisibility(View.VISIBLE);
            rlCallPhone.setVisibility(View.GONE);
            rlQuitRegister.setVisibility(View.GONE);
        }else if (jump_type.equals("CALL")){
            tvTitle.setText("服务热线");
            rlClearCache.setVisibility(View.GONE);
            rlCallPhone.setVisibility(View.VISIBLE);
            rlQuitRegister.setVisibility(View.GONE);
        }else if (jump_type.equals("QUIT")){
            tvTitle.setText("退出登录");
            rlClearCache.setVisibility(View.GONE);
            rlCallPhone.setVisibility(View.GONE);
            rlQuitRegister.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initData() {
        tvCallPhone.setText("555000");
        // spUtil is assigned only here, and clearUserData depends on it.
        spUtil = SpUtil.getInstance(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.clear_cache_cancel:
            case R.id.call_phone_cancel:
            case R.id.quit_register_cancel:
                finish();
                break;
            case R.id.call_phone_dial:
                // ACTION_DIAL only fills the dialer with the same number shown in tvCallPhone. The
                // user still places the call, so no call permission is needed.
                Intent dialIntent = callPhone("555000");
                // The result for request 2002 is only logged in onActivityResult.
                startActivityForResult(dialIntent,2002);
                break;
            case R.id.clear_cache_clear:
                // The size is read before clearing, so the toast reports how much was removed.
                String cacheSize = CleanDataUtils.getTotalCacheSize(this);
                CleanDataUtils.clearAllCache(this);
                new MyToast(Objects.requireNonNull(this)).builder("本次共清除" + cacheSize+"缓存数据").show(2000);
                break;
            case R.id.quit_register_quit:
                clearUserData();
                Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtra("type","type_login");
                startActivity(intent);
                // This screen finishes itself, then removeAllActivity closes the other registered
                // screens, while the login screen started above remains.
                finish();
                myApplication.removeAllActivity();
                break;
            default:break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2002){
            Log.i(TAG,"onActivityResult:" + requestCode);
        }
    }

    public Intent callPhone(String phone){
        Intent intent=new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:"+phone));
        return intent;
    }
    /**
     * Resets tokens, keys and timing values to empty, the air temperature to 20 and the control
     * flag to false. The checked-car key is built from the openId, which is not cleared, so it
     * matches the key that CarListActivity.setCarChange wrote.
     */
    public void clearUserData() {
        CleanDataUtils.clearAllCache(this);
        spUtil.saveToApp("access_token", "");
        spUtil.saveToApp("refresh_token", "");
        spUtil.saveToApp("uid", "");
        spUtil.saveToApp("authorized_code", "");
        spUtil.saveToApp("pre_oauth_token", "");
        spUtil.saveToApp("secret_key", "");
        spUtil.saveToApp("token_expies", "");
        spUtil.saveToApp("token_time", "");
        spUtil.saveToApp("air_temp", 20);
        spUtil.saveToApp("canControl", false);
        spUtil.saveToApp(spUtil.getOpenId() + "_check_car", "");
    }

}
