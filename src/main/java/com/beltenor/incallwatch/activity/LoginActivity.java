/*
 * Decides at start whether a stored access token lets the watch skip sign-in. If it does not, the
 * screen fetches a pre-auth token, draws it as a QR code and schedules getOauthToken on a
 * main-thread Handler. Each poll sends the same pre-auth token, and after a waiting answer it
 * schedules the next one, so only one request is out at a time. A confirmed answer writes all
 * tokens to SpUtil before MainActivity starts and this screen finishes.
 */
package com.beltenor.incallwatch.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.beltenor.base.app.ApiRequest;
import com.beltenor.base.app.MySCommonResponseSubscriber;
import com.beltenor.base.base.BaseActivity;
import com.beltenor.base.base.BaseBean;
import com.beltenor.base.utils.SpUtil;
import com.beltenor.base.utils.ZxingUtils;
import com.beltenor.incallwatch.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Launcher. With a stored access token it opens MainActivity at once, unless started with type
 * "type_login" after a sign-out. Otherwise it shows a pre-auth token as a QR code for the phone
 * app and polls every 2 s until the phone has confirmed, then saves the tokens and opens
 * MainActivity.
 */
public class LoginActivity extends BaseActivity {
    /**
     * In milliseconds; used both for the first poll after the QR code appears and for the gap
     * after each waiting answer.
     */
    private static final long POLL_INTERVAL = 2000;
    private ImageView ivQrCode;
    private TextView tvLoginTips;
    private SpUtil spUtil;
    /**
     * Set only by a successful getPreOauthToken, and polling is scheduled only after that, so
     * getOauthToken never sends it unset.
     */
    private String preOauthToken;
    private final Gson gson = new Gson();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable pollTask = this::getOauthToken;

    @Override
    protected int getLayoutView() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView(View view) {
        ivQrCode = fvbi(R.id.iv_qr_code);
        tvLoginTips = fvbi(R.id.tv_login_tips);
    }

    @Override
    protected void initData() {
        spUtil = SpUtil.getInstance(this);
        String accessToken = spUtil.getFromApp("access_token", "").toString();
        if (!TextUtils.isEmpty(accessToken) && !"type_login".equals(getIntent().getStringExtra("type"))) {
            toMain();
            // Returning skips getPreOauthToken, so on this path no QR code is built and no poll is
            // ever posted.
            return;
        }
        getPreOauthToken();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes a poll still waiting in the queue; a request already sent is caught by the
        // isFinishing check in getOauthToken.
        handler.removeCallbacksAndMessages(null);
    }

    private void getPreOauthToken() {
        ApiRequest.getPreOauthToken(new HashMap<>(), new MySCommonResponseSubscriber<BaseBean>(this) {
            @Override
            public void onNext(BaseBean bean) {
                // A non-zero code or missing data shows the server's message and starts no
                // polling.
                if (bean.getCode() != 0 || bean.getData() == null) {
                    tvLoginTips.setText(bean.getMsg());
                    return;
                }
                preOauthToken = dataOf(bean).get("preOauthToken").getAsString();
                ivQrCode.setImageBitmap(ZxingUtils.createQRCodeBitmap(preOauthToken, 400, 400,
                        "UTF-8", "H", "3", Color.BLACK, Color.WHITE));
                handler.postDelayed(pollTask, POLL_INTERVAL);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                tvLoginTips.setText("获取二维码失败，请检查网络");
            }
        });
    }

    /**
     * code 0: confirmed, 1: still waiting for the phone (poll again); anything else ends the
     * polling with its message shown.
     */
    private void getOauthToken() {
        Map<String, Object> map = new HashMap<>();
        map.put("preOauthToken", preOauthToken);
        ApiRequest.getOauthToken(map, new MySCommonResponseSubscriber<BaseBean>(this) {
            @Override
            public void onNext(BaseBean bean) {
                // A reply that arrives after the screen began finishing must not start
                // MainActivity again or post a poll that onDestroy can no longer remove.
                if (isFinishing()) {
                    return;
                }
                if (bean.getCode() == 0) {
                    saveToken(dataOf(bean));
                    toMain();
                } else if (bean.getCode() == 1) {
                    // The next poll is posted only after this answer, so polls never overlap and
                    // are at least 2 s plus the request time apart.
                    handler.postDelayed(pollTask, POLL_INTERVAL);
                } else {
                    tvLoginTips.setText(bean.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Nothing is posted here, so a network error also ends the polling.
                tvLoginTips.setText("登录失败，请检查网络");
            }
        });
    }

    /**
     * Saved as strings, the type the sign-out code blanks them with; token_time is in seconds,
     * like expiresIn.
     */
    private void saveToken(JsonObject data) {
        spUtil.saveToApp("access_token", data.get("accessToken").getAsString());
        spUtil.saveToApp("refresh_token", data.get("refreshToken").getAsString());
        spUtil.saveToApp("uid", data.get("uid").getAsString());
        spUtil.saveToApp("secret_key", data.get("secretKey").getAsString());
        spUtil.saveToApp("authorized_code", data.get("authorizedCode").getAsString());
        spUtil.saveToApp("pre_oauth_token", preOauthToken);
        // expiresIn is read as a number and stored as its decimal text, so 7200 becomes "7200".
        spUtil.saveToApp("token_expies", String.valueOf(data.get("expiresIn").getAsLong()));
        // Seconds by integer division, so 12,345 ms gives "12".
        spUtil.saveToApp("token_time", String.valueOf(System.currentTimeMillis() / 1000));
    }

    // The untyped data arrives as a Gson map; as a JsonObject its fields read by name.
    private JsonObject dataOf(BaseBean bean) {
        // getAsJsonObject throws if the data is not a JSON object, so both callers use this only
        // on a code-0 answer.
        return gson.toJsonTree(bean.getData()).getAsJsonObject();
    }

    private void toMain() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
