/*
 * Sends a home or company destination to the car as a reserved pick-up command, and fetches both
 * addresses beforehand. getAddress chains the home lookup into the company lookup, then posts
 * message 1 so that a dialog names whichever address is missing. A tap on either row starts a
 * spinner on that row's icon and calls sendToCar. The callbacks of sendToCar track the isRunning
 * flag and post message 2 to stop the spinner. A token error refreshes the token and posts message
 * 3, which resends the same target. UI work triggered by callbacks goes through MyHandler, which
 * drops messages once the fragment is detached.
 */
package com.beltenor.incallwatch.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;
import com.heytap.wearable.support.widget.HeyDialog;
import com.beltenor.base.app.ApiRequest;
import com.beltenor.base.app.MySCommonResponseSubscriber;
import com.beltenor.base.base.BaseBean;
import com.beltenor.base.base.BaseFragment;
import com.beltenor.base.utils.EncryptUtils;
import com.beltenor.base.utils.SignUtil;
import com.beltenor.base.utils.SpUtil;
import com.beltenor.base.utils.TokenUtil;
import com.beltenor.base.utils.WithoutPinUtil;
import com.beltenor.incallwatch.R;
import com.beltenor.incallwatch.activity.LoginActivity;
import com.beltenor.incallwatch.widget.MyToast;
import com.calnolin.wheel.util.KTimeUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class SendToCarFragment extends BaseFragment {

    private ImageView imgHome, imgCompany;
    private LinearLayout llHome, llCompany;

    private HeyDialog dialog;

    /**
     * Coordinates and address text from the last lookups. Each stays null until its lookup returns
     * code 0 with a data object. setNoCompany relies on the latitude fields being null to tell
     * that an address is missing.
     */
    private String sendHomeLat, sendHomeLng;
    private String sendCompanyLat, sendCompanyLng;
    private String sendAddress, sendCompanyAddress;
    /**
     * Taken once in initData. The address lookups send this token, so they do not see a later
     * refresh.
     */
    private String token, refreshToken;
    private String carId;

    private SpUtil spUtil;
    private MyHandler handler;
    private Gson gson;

    /**
     * Set when the car-control call reports a running command. Cleared on success, on a failure
     * that is not a token error, and on a system error. onClick refuses new sends while it is
     * true.
     */
    private boolean isRunning = false;

    @Override
    protected void initView() {
        imgHome = fvbi(R.id.img_home);
        imgCompany = fvbi(R.id.img_company);

        llHome = fvbi(R.id.ll_send_to_car_home);
        llCompany = fvbi(R.id.ll_send_to_car_company);

        llHome.setOnClickListener(this);
        llCompany.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        handler = new MyHandler(this);
        // Serialize whole-number doubles without a fractional part
        gson = new GsonBuilder()
                .registerTypeAdapter(
                        Double.class,
                        (JsonSerializer<Double>) (src, typeOfSrc, context) -> {
                            // src == src.longValue() compares as doubles, so 30.0 is written as 30
                            // and 30.5 stays 30.5. A value beyond the long range, such as 1e20,
                            // fails the test and keeps its double form.
                            if (src == src.longValue()) return new JsonPrimitive(src.longValue());
                            return new JsonPrimitive(src);
                        })
                .create();
        spUtil = SpUtil.getInstance(getActivity());
        refreshToken = spUtil.getRefreshToken();
        token = spUtil.getToken();
        carId = spUtil.getCarId();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_send_to_car_home:
                // While a command is running the tap only shows a toast; it neither sends nor
                // starts the spinner.
                if (isRunning) {
                    new MyToast(Objects.requireNonNull(getActivity())).builder("有指令暂未执行完成！").show(1000);
                } else {
                    // setLoading runs before the request, so the spinner shows at once. Message 2,
                    // posted from the success, failure and system-error callbacks, clears it.
                    setLoading(true);
                    sendToCar(true);
                }
                break;
            case R.id.ll_send_to_car_company:
                if (isRunning) {
                    new MyToast(Objects.requireNonNull(getActivity())).builder("有指令暂未执行完成！").show(1000);
                } else {
                    setLoading(false);
                    sendToCar(false);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This drops the messages queued so far. Messages that callbacks post later are dropped by
        // the handler once the fragment is gone or detached.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Stops both spinners and resets both icons to their selector drawables, whichever one was
     * loading.
     */
    private void cleanLoading() {
        imgCompany.clearAnimation();
        imgHome.clearAnimation();
        imgCompany.setImageResource(R.drawable.selector_company_img);
        imgHome.setImageResource(R.drawable.selector_home_img);
    }

    /**
     * Swaps the chosen icon to its loading image and spins it with a linear interpolator, so the
     * rotation speed stays constant. The other icon is reset and its animation cleared, so only
     * one icon spins at a time.
     */
    private void setLoading(boolean forHome) {
        if (forHome) {
            imgCompany.setImageResource(R.drawable.selector_company_img);
            imgHome.setImageResource(R.mipmap.icon_home_loading);
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_anim);
            LinearInterpolator linearInterpolator = new LinearInterpolator();
            animation.setInterpolator(linearInterpolator);
            imgCompany.clearAnimation();
            imgHome.startAnimation(animation);
        } else {
            imgCompany.setImageResource(R.mipmap.icon_company_loading);
            imgHome.setImageResource(R.drawable.selector_home_img);
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_anim);
            LinearInterpolator linearInterpolator = new LinearInterpolator();
            animation.setInterpolator(linearInterpolator);
            imgHome.clearAnimation();
            imgCompany.startAnimation(animation);
        }
    }

    /**
     * First step of the lookup chain that getAddress starts. The company lookup runs next whether
     * this one succeeds, returns a nonzero code or throws while parsing.
     */
    private void getHomeAddress() {
        Map<String, Object> params = new HashMap<>();
        params.put("userToken", token);
        params.put("timestamp", KTimeUtil.getCurrentTime());
        params.put("nonce",EncryptUtils.getNonce()+"");
        // sign is put last, so getSign is handed the map while it holds only the three entries
        // above.
        params.put("sign", EncryptUtils.getSign(params));
        ApiRequest.getHomeAddress(params, new MySCommonResponseSubscriber<BaseBean>() {

            @Override
            public void onNext(BaseBean t) {
                Log.i(TAG, "getHomeAddress:" + gson.toJson(t));
                try {
                    if (t.getCode() == 0) {
                        // The bean is turned back into JSON text with the custom Gson and reparsed
                        // with org.json to read its data object. Whole-number doubles arrive here
                        // as integers.
                        JSONObject jsonObject = new JSONObject(gson.toJson(t));
                        JSONObject dataJson = jsonObject.optJSONObject("data");
                        if (dataJson != null) {
                            // optString yields an empty string, not null, when the key is missing,
                            // so a present data object leaves both coordinates non-null.
                            sendHomeLat = dataJson.optString("latitude");
                            sendHomeLng = dataJson.optString("longitude");
                            Log.e(TAG, "getHomeAddress,latitude：" + sendHomeLat + ",longitude:" + sendHomeLng);
                            // getString throws if "addressName" or "address" is absent. The catch
                            // then still goes on to the company lookup.
                            String addressBig = dataJson.getString("addressName");
                            String addressDetail = dataJson.getString("address");
                            // The home text; the company lookup keeps its own in sendCompanyAddress.
                            sendAddress = addressBig + addressDetail;
                        }

                    }
                    getCompanyAddress();
                } catch (JSONException e) {
                    Log.e(TAG, "getHomeAddress.error:" + e.getMessage());
                    getCompanyAddress();
                }
            }
        });
    }

    /**
     * Second step of the chain. Whatever it finds, it posts message 1, so that setNoCompany checks
     * the results of both lookups on the handler's thread.
     */
    private void getCompanyAddress() {
        Map<String, Object> params = new HashMap<>();
        params.put("userToken", token);
        params.put("timestamp", KTimeUtil.getCurrentTime());
        params.put("nonce",EncryptUtils.getNonce()+"");
        params.put("sign", EncryptUtils.getSign(params));
        ApiRequest.getCompanyAddress(params, new MySCommonResponseSubscriber<BaseBean>() {
            @Override
            public void onNext(BaseBean t) {
                Log.i(TAG, "getCompanyAddress:" + gson.toJson(t));
                try {
                    if (t.getCode() == 0) {
                        JSONObject jsonObject = new JSONObject(gson.toJson(t));
                        JSONObject dataJson = jsonObject.optJSONObject("data");
                        if (dataJson != null) {
                            sendCompanyLat = dataJson.optString("latitude");
                            sendCompanyLng = dataJson.optString("longitude");
                            Log.e(TAG, "getCompanyAddress,latitude：" + sendCompanyLat + ",longitude:" + sendCompanyLng);
                            String addressBig = dataJson.getString("addressName");
                            String addressDetail = dataJson.getString("address");
                            sendCompanyAddress = addressBig + addressDetail;
                        }

                    }
                    handler.sendEmptyMessage(1);
                } catch (JSONException e) {
                    Log.e(TAG, "getHomeAddress.error:" + e.getMessage());
                    handler.sendEmptyMessage(1);
                }
            }
        });
    }

    /**
     * Builds the reserved pick-up command and sends it through WithoutPinUtil. isHome picks every
     * target-specific argument, so a retry with the same flag resends the same destination. A null
     * coordinate or address is left out of the JSON, because this Gson does not serialize nulls.
     */
    private void sendToCar(boolean isHome) {
        Map<String, Object> args = new HashMap<>();
        args.put("latitude", isHome ? sendHomeLat : sendCompanyLat);
        args.put("longitude", isHome ? sendHomeLng : sendCompanyLng);
        args.put("cmd", "ReservedGetOnCar");
        args.put("engineStartTime", "30");
        args.put("reservedAddress", isHome ? sendAddress : sendCompanyAddress);
        args.put("reserved", 1);
        args.put("reservedGetInTheCarTime", "0");

        // The token and car id are read from SpUtil again here, so a retry after a token refresh
        // sends the new token.
        WithoutPinUtil.getInstance(getActivity()).carControl(TAG, spUtil.getToken(), spUtil.getCarId(), "ReservedGetOnCar", gson.toJson(args), new WithoutPinUtil.WithoutPinCallback() {
            @Override
            public void onGetTask(String taskId) {
            }

            @Override
            public void onRunning(String err) {
                isRunning = true;
            }

            @Override
            public void onSuccess() {
                isRunning = false;
                handler.sendEmptyMessage(2);
                // No toast once the user has left and the fragment is detached.
                if (getActivity() != null) new MyToast(getActivity()).builder("发送成功！").show(1000);
            }

            @Override
            public void onFailure(String code, String err) {
                // Error code "2" whose message contains "token" starts a token refresh. On success
                // the refresh posts message 3, which repeats this call with the same target.
                // A detached fragment neither refreshes nor shows a toast.
                if (code.equals("2") && err.contains("token") && getActivity() != null) {
                    refreshAppToken(isHome);
                } else {
                    isRunning = false;
                    if (getActivity() != null) new MyToast(getActivity()).builder(err + "").show(1500);
                }

                // Sent in both branches, so the spinner stops even while a token refresh is
                // pending.
                handler.sendEmptyMessage(2);
            }

            @Override
            public void onSystemError(String err) {
                isRunning = false;
                handler.sendEmptyMessage(2);
                if (getActivity() != null) new MyToast(getActivity()).builder(err + "").show(1500);
            }
        });
    }

    /**
     * Shows a one-button dialog with the no-home text; the button only closes it. It is reached
     * through message 0.
     */
    private void setNoHome() {
        String tip = Objects.requireNonNull(getActivity()).getResources().getString(R.string.no_home_address);
        HeyDialog.HeyBuilder heyBuilder = new HeyDialog.HeyBuilder(getActivity());
        heyBuilder.setContentViewStyle(1)
                .setMessage(tip)
                .setButtonOrientation(0)//设置按钮方向
                .setPositiveButton("知道了", v -> {

                });//设置正按钮及点击事件
        heyBuilder.create().show();
    }

    /**
     * Picks the dialog text from which latitudes are null. Both null gives the combined text, only
     * company null gives the no-company text, and only home null gives the no-home text. With both
     * set, tip stays empty and no dialog opens.
     */
    private void setNoCompany() {
        String tip = "";
        if (sendCompanyLat == null) {
            tip = Objects.requireNonNull(getActivity()).getResources().getString(R.string.no_company_address);
            if (sendHomeLat == null) {
                tip = Objects.requireNonNull(getActivity()).getResources().getString(R.string.no_home_and_company_address);
            }
        } else {
            if (sendHomeLat == null) {
                tip = Objects.requireNonNull(getActivity()).getResources().getString(R.string.no_home_address);
            }
        }

        if (tip.length() > 0) {
            HeyDialog.HeyBuilder heyBuilder = new HeyDialog.HeyBuilder(getActivity());
            heyBuilder.setContentViewStyle(1)
                    .setMessage(tip)
                    .setButtonOrientation(0)//设置按钮方向
                    .setPositiveButton("知道了", v -> {

                    });//设置正按钮及点击事件
            heyBuilder.create().show();
        }
    }

    /**
     * Sends the device id, the stored refresh token and the encoded open id to
     * TokenUtil.refreshToken. On success it stores the new values and posts message 3 carrying
     * isHome, which resends. On failure it asks the user to log in again.
     */
    private void refreshAppToken(boolean isHome) {
        long currTime = System.currentTimeMillis();
        String device_id = Settings.Secure.getString(Objects.requireNonNull(getActivity()).getContentResolver(), Settings.Secure.ANDROID_ID);
        HashMap<String, Object> mParams = new HashMap<>();
        // Concatenating with an empty string turns a null value into the text "null" instead of
        // passing null.
        mParams.put("deviceId", "" + device_id);
        mParams.put("refreshToken", "" + spUtil.getRefreshToken());
        mParams.put("encodeOpenId", "" + spUtil.getEncodeOpenId());
        Map<String, Object> topParams = new HashMap<>();
        topParams.put("timestamp", currTime);
        topParams.put("nonce", "123456");
        topParams.put("appId", "YOUR_APP_ID");
        topParams.put("clientId", "" + device_id);
        topParams.put("sign", "" + SignUtil.verifySign(topParams, mParams));
        TokenUtil.refreshToken(mParams, new TokenUtil.TokenCallback() {
            @Override
            public void onRefresh(String encrToken, String encrRefreshToken, String encrOpenId) {
                //刷新成功
                spUtil.saveToApp("watch_token", SignUtil.decodeBlowfish(encrToken));
                // Each value is stored twice: as decoded by SignUtil.decodeBlowfish and in the
                // encoded form received.
                spUtil.saveToApp("watch_encode_token", encrToken);
                spUtil.saveToApp("refresh_token", SignUtil.decodeBlowfish(encrRefreshToken));
                spUtil.saveToApp("watch_encode_refresh_token", encrRefreshToken);
                spUtil.saveToApp("watch_open_id", SignUtil.decodeBlowfish(encrOpenId));
                spUtil.saveToApp("watch_encode_open_id", encrOpenId);
                Message msg = new Message();
                msg.what = 3;
                // Autoboxed to Boolean; handler case 3 casts it back to pick the same target.
                msg.obj = isHome;
                handler.sendMessage(msg);
            }

            @Override
            public void onFailure(String msg) {
                //刷新失败
                if (getActivity() == null) return;
                // The early return above skips the dialog when detached, since the dialog needs an
                // activity. The button opens LoginActivity with type set to type_login.
                HeyDialog.HeyBuilder heyBuilder = new HeyDialog.HeyBuilder(getActivity());
                heyBuilder.setContentViewStyle(1)
                        .setMessage("登录信息已失效，请重新登录。")
                        .setButtonOrientation(0)//设置按钮方向
                        .setPositiveButton("确定", v -> {
                            Intent intent = new Intent();
                            intent.setClass(Objects.requireNonNull(getActivity()), LoginActivity.class);
                            intent.putExtra("type", "type_login");
                            startActivity(intent);
                        });//设置正按钮及点击事件
                heyBuilder.create().show();
            }
        });
    }

    /**
     * Public entry that runs the home-then-company lookup chain. It must run after initData,
     * because the lookups use the token and the handler set there.
     */
    public void getAddress() {
        getHomeAddress();
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_send_to_car;
    }

    /**
     * Built with the no-argument Handler constructor, so it uses the looper of the thread that
     * creates it in initData. It holds the fragment weakly, so queued messages do not keep the
     * fragment in memory.
     */
    private static class MyHandler extends Handler {
        private WeakReference<SendToCarFragment> mWeakReference;

        MyHandler(SendToCarFragment fragment) {
            super();
            mWeakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SendToCarFragment theFragment = mWeakReference.get();
            // A message that arrives after the fragment is gone or detached does nothing.
            if (theFragment == null || theFragment.getActivity() == null) return;
            // Message codes: 0 opens the no-home dialog, 1 checks the results after both lookups,
            // 2 stops the spinner, and 3 resends with msg.obj as the Boolean target. Other values
            // are ignored.
            switch (msg.what) {
                case 0:
                    theFragment.setNoHome();
                    break;
                case 1:
                    theFragment.setNoCompany();
                    break;
                case 2:
                    theFragment.cleanLoading();
                    break;
                case 3:
                    theFragment.sendToCar((Boolean) msg.obj);
                    break;
            }
        }
    }
}
