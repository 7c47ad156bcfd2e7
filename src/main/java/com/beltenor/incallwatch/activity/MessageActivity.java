/*
 * Shows a message center with two sections, flameout and security, each showing the summaries of
 * up to two messages or an empty placeholder. Loading is chained: initData fetches flameout
 * messages, and that response starts the security fetch, whose response closes the loading dialog.
 * Every request builds a header map with access token, millisecond timestamp and nonce, then signs
 * it with ControlCarSign, using the body, method, API path, the same timestamp and the stored
 * secret key, and adds the result as "Authorization". "Read all" asks the server to mark the last
 * 50 days as read, "clear all" only resets the local views, and tapping a section opens
 * MessageClassifyActivity for its category.
 */
package com.beltenor.incallwatch.activity;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.beltenor.base.app.ApiRequest;
import com.beltenor.base.app.MySCommonResponseSubscriber;
import com.beltenor.base.base.BaseActivity;
import com.beltenor.base.base.BaseBean;
import com.beltenor.base.bean.MessageBean;
import com.beltenor.base.bean.MessageContentBean;
import com.beltenor.base.utils.ControlCarSign;
import com.beltenor.base.utils.SpUtil;
import com.beltenor.incallwatch.R;
import com.beltenor.incallwatch.widget.LoadingDialog;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class MessageActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvTitle, tvNoFlameout, tvNoSecurity, tvReadAll, tvClearAll, tvFlameoutMsg1, tvFlameoutMsg2,
            tvSecurityMsg1, tvSecurityMsg2;
    private LinearLayout llFlameoutMsg, llSecurityMsg, llFlameout, llSecurity;
    private ImageView ivFlameoutRed, ivSecurityRed;
    private SpUtil spUtil;
    /**
     * Each list is assigned from its own response and stays null until that response succeeds.
     */
    private List<MessageContentBean> flameoutList, securitytList;
    /**
     * Created in initData, but dialogShow swaps in a new instance before showing, so the field may
     * point to a different dialog later.
     */
    private LoadingDialog dialog;
    private Gson gson;

    @Override
    protected int getLayoutView() {
        return R.layout.activity_message;
    }

    @Override
    protected void initView(View view) {
        ivFlameoutRed = fvbi(R.id.iv_flameout_red);
        ivSecurityRed = fvbi(R.id.iv_security_red);
        tvNoFlameout = fvbi(R.id.tv_no_flameout_meg);
        tvNoSecurity = fvbi(R.id.tv_no_security_meg);
        tvReadAll = fvbi(R.id.tv_read_all);
        tvClearAll = fvbi(R.id.tv_clear_all);
        tvFlameoutMsg1 = fvbi(R.id.tv_flameout_msg1);
        tvFlameoutMsg2 = fvbi(R.id.tv_flameout_msg2);
        tvSecurityMsg1 = fvbi(R.id.tv_security_msg1);
        tvSecurityMsg2 = fvbi(R.id.tv_security_msg2);
        llFlameoutMsg = fvbi(R.id.ll_flameout_msg);
        llSecurityMsg = fvbi(R.id.ll_security_msg);
        llFlameout = fvbi(R.id.ll_flameout);
        llSecurity = fvbi(R.id.ll_security);
        tvTitle = fvbi(R.id.tv_title);
        tvTitle.setText("消息中心");
        tvReadAll.setOnClickListener(this);
        tvClearAll.setOnClickListener(this);
        llFlameout.setOnClickListener(this);
        llSecurity.setOnClickListener(this);
        llFlameoutMsg.setOnClickListener(this);
        llSecurityMsg.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        spUtil = SpUtil.getInstance(this);
        gson = new Gson();
        // requireNonNull(this) cannot throw here; the dialog only needs this activity as its
        // context.
        dialog = new LoadingDialog(Objects.requireNonNull(this)).builder();
        // Only the flameout fetch starts here; its callback starts the security fetch, so the two
        // requests never run at the same time.
        getFlameoutMessage();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_clear_all:
                // This clears only the local lists and views, and no request is sent. Both lists
                // are assigned only when their responses arrive, so either may still be null.
                if (flameoutList != null) {
                    flameoutList.clear();
                }
                if (securitytList != null) {
                    securitytList.clear();
                }
                tvNoFlameout.setVisibility(View.VISIBLE);
                llFlameoutMsg.setVisibility(View.GONE);
                tvNoSecurity.setVisibility(View.VISIBLE);
                llSecurityMsg.setVisibility(View.GONE);
                break;
            case R.id.tv_read_all:
                readAllMessageByTime();
                break;
            case R.id.ll_flameout:
            case R.id.ll_flameout_msg:
                MessageClassifyActivity.start(this, "FLAMEOUT");
                break;
            case R.id.ll_security:
            case R.id.ll_security_msg:
                MessageClassifyActivity.start(this, "SECURITY");
                break;
            default:

                break;
        }
    }

    private void getFlameoutMessage() {
        long time = System.currentTimeMillis();
        Map<String, Object> sign = new HashMap<>();
        // The headers exist before the body is signed; the signature is added only after
        // verifySign, so it is not part of its own input.
        sign.put("X-VCS-User-Access-Token", spUtil.getFromApp("access_token", ""));
        sign.put("X-VCS-Timestamp", time);
        sign.put("X-VCS-Nonce", "WYYL");
        Map<String, Object> body = new HashMap<>();
        body.put("actionType","1");
        body.put("trunkFullPath","CONTROL");
        // The user id for this request comes from the "uid" preference key, while the security and
        // read-all requests use "watch_user_id".
        body.put("trackUserId", spUtil.getFromApp("uid", ""));
        Log.i(TAG, "map:" + body);
        // The body is signed as its URL-encoded string with null in the third argument, and the
        // timestamp must be the same value placed in "X-VCS-Timestamp" or the two would differ.
        String VCSSign = ControlCarSign.verifySign(sign, ControlCarSign.getUrlencodeStr(body),
                null, "POST", "/openc-apigw/fc/api/v2/open/information/getReceiverInformations", time,
                spUtil.getFromApp("secret_key", "").toString());
        Log.i(TAG, "sign:" + VCSSign);
        sign.put("Authorization", VCSSign);
        ApiRequest.getReceiverInformations(sign, body, new MySCommonResponseSubscriber<BaseBean>(this) {
            @Override
            protected void onStart() {
                super.onStart();
                // The dialog shown here is dismissed on error or at the end of the security
                // callback, not in this request's onNext.
                dialogShow();
            }

            @Override
            public void onError(Throwable throwable) {
                Log.i(TAG, "Throwable:" + throwable.toString());
                super.onError(throwable);
                dialogDismiss();
            }

            @Override
            public void onNext(BaseBean bean) {
                String mesage = gson.toJson(bean.getData());
                Log.i(TAG, "getUserMessage:" + mesage);
                // A non-zero code or failure flag leaves the flameout views unchanged, but the
                // security fetch below still runs.
                if (bean.getCode() == 0 && bean.isSuccess()) {
                    MessageBean messageBean = gson.fromJson(mesage, MessageBean.class);
                    flameoutList = messageBean.getContent();
                    Log.i(TAG, "getUserMessage:" + (flameoutList == null ? 0 : flameoutList.size()));
                    // With one message only the first line gets text; with two or more, for
                    // example five, the first two summaries are shown and the rest are left to the
                    // category screen.
                    if (flameoutList != null && flameoutList.size() != 0) {
                        tvNoFlameout.setVisibility(View.GONE);
                        llFlameoutMsg.setVisibility(View.VISIBLE);
                        if (flameoutList.size() == 1) {
                            tvFlameoutMsg1.setText(flameoutList.get(0).getSummary());
                            tvFlameoutMsg1.setSelected(true);
                            tvFlameoutMsg1.setFocusable(true);
                            tvFlameoutMsg1.setFocusableInTouchMode(true);
                        } else {
                            tvFlameoutMsg1.setText(flameoutList.get(0).getSummary());
                            tvFlameoutMsg2.setText(flameoutList.get(1).getSummary());
                            tvFlameoutMsg1.setSelected(true);
                            tvFlameoutMsg1.setFocusable(true);
                            tvFlameoutMsg1.setFocusableInTouchMode(true);
                            tvFlameoutMsg2.setSelected(true);
                            tvFlameoutMsg2.setFocusable(true);
                            tvFlameoutMsg2.setFocusableInTouchMode(true);
                        }
                    } else {
                        tvNoFlameout.setVisibility(View.VISIBLE);
                        llFlameoutMsg.setVisibility(View.GONE);
                    }


                }
                // Called outside the success check, so the security section loads even after a
                // failed code; after onError, though, the chain stops and security is never
                // fetched.
                getSecurityMessage();
            }
        });
    }

    private void getSecurityMessage() {
        long time = System.currentTimeMillis();
        Map<String, Object> sign = new HashMap<>();
        sign.put("X-VCS-User-Access-Token", spUtil.getFromApp("access_token", ""));
        sign.put("X-VCS-Timestamp", time);
        sign.put("X-VCS-Nonce", "WYYL");
        Map<String, Object> body = new HashMap<>();
        body.put("actionType","1");
        body.put("trunkFullPath","SECURITY");
        // This request differs from the flameout one only in "trunkFullPath" and the preference
        // key used for the user id.
        body.put("trackUserId", spUtil.getFromApp("watch_user_id", ""));
        Log.i(TAG, "map:" + body);
        String VCSSign = ControlCarSign.verifySign(sign, ControlCarSign.getUrlencodeStr(body),
                null, "POST", "/openc-apigw/fc/api/v2/open/information/getReceiverInformations", time,
                spUtil.getFromApp("secret_key", "").toString());
        Log.i(TAG, "sign:" + VCSSign);
        sign.put("Authorization", VCSSign);
        ApiRequest.getReceiverInformations(sign, body, new MySCommonResponseSubscriber<BaseBean>(this) {
            @Override
            protected void onStart() {
                super.onStart();
                dialogShow();
            }

            @Override
            public void onError(Throwable throwable) {
                Log.i(TAG, "Throwable:" + throwable.toString());
                super.onError(throwable);
                dialogDismiss();
            }

            @Override
            public void onNext(BaseBean bean) {
                String mesage = gson.toJson(bean.getData());
                Log.i(TAG, "getUserMessage:" + mesage);
                if (bean.getCode() == 0 && bean.isSuccess()) {
                    MessageBean messageBean = gson.fromJson(mesage, MessageBean.class);
                    securitytList = messageBean.getContent();
                    Log.i(TAG, "getUserMessage:" + (securitytList == null ? 0 : securitytList.size()));
                    if (securitytList != null && securitytList.size() != 0) {
                        tvNoSecurity.setVisibility(View.GONE);
                        llSecurityMsg.setVisibility(View.VISIBLE);
                        if (securitytList.size() == 1) {
                            tvSecurityMsg1.setText(securitytList.get(0).getSummary());
                            tvSecurityMsg1.setSelected(true);
                            tvSecurityMsg1.setFocusable(true);
                            tvSecurityMsg1.setFocusableInTouchMode(true);
                        } else {
                            tvSecurityMsg1.setText(securitytList.get(0).getSummary());
                            tvSecurityMsg2.setText(securitytList.get(1).getSummary());
                            tvSecurityMsg1.setSelected(true);
                            tvSecurityMsg1.setFocusable(true);
                            tvSecurityMsg1.setFocusableInTouchMode(true);
                            tvSecurityMsg2.setSelected(true);
                            tvSecurityMsg2.setFocusable(true);
                            tvSecurityMsg2.setFocusableInTouchMode(true);
                        }

                    } else {
                        tvNoSecurity.setVisibility(View.VISIBLE);
                        llSecurityMsg.setVisibility(View.GONE);
                    }
                }
                // Closes the dialog for the whole chain, whether or not this response succeeded.
                dialogDismiss();

            }
        });
    }

    private void readAllMessageByTime() {
        long time = System.currentTimeMillis();
        // 50 days in milliseconds
        long days = 24L * 60 * 60 * 1000 * 50;
        Log.i(TAG, "days:" + days);
        String endTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(time);
        Log.i(TAG, "endTime:" + endTime);
        // The window runs from 50 days before now up to now, both formatted with the device's
        // default time zone.
        String startTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(time - days);
        Log.i(TAG, "startTime:" + startTime);
        Map<String, Object> sign = new HashMap<>();
        sign.put("X-VCS-User-Access-Token", spUtil.getFromApp("access_token", ""));
        sign.put("X-VCS-Timestamp", time);
        sign.put("X-VCS-Nonce", "WYYL");
        Map<String, Object> body = new HashMap<>();
        body.put("startTime", startTime);
        body.put("endTime", endTime);
        body.put("readStatus","1");
        body.put("trackUserId", spUtil.getFromApp("watch_user_id", ""));
        body.put("realReciveId",spUtil.getFromApp("watch_car_id", ""));
        body.put("actionType","1");
        body.put("infoTypeFullPath","");
        Log.i(TAG, "map:" + body);
        // Here the body is signed as a JSON string and sent as a JSON request body; the map is
        // unchanged between the two toJson calls, so the signed and sent strings match.
        String VCSSign = ControlCarSign.verifySign(sign, gson.toJson(body),
                null, "POST", "/openc-apigw/fc/api/v2/open/information/updateReadStatusByTime", time,
                spUtil.getFromApp("secret_key", "").toString());
        Log.i(TAG, "sign:" + VCSSign);
        sign.put("Authorization", VCSSign);
        String jsonString = gson.toJson(body);
        // The same JSON string that was signed is sent, with an application/json content type.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonString);
        ApiRequest.updateReadStatusByTime(sign, requestBody, new MySCommonResponseSubscriber<BaseBean>(this) {
            @Override
            protected void onStart() {
                super.onStart();
                dialogShow();
            }

            @Override
            public void onError(Throwable throwable) {
                Log.i(TAG, "Throwable:" + throwable.toString());
                super.onError(throwable);
                dialogDismiss();
            }

            @Override
            public void onNext(BaseBean bean) {
                String mesage = gson.toJson(bean.getData());
                Log.i(TAG, "getUserMessage:" + mesage);
                // The response is only logged; the on-screen sections are not refreshed after
                // marking messages read.
                dialogDismiss();
            }
        });
    }

    /**
     * Marks specific messages read by their track ids; the body map goes in verifySign's third
     * argument instead of an encoded string, and readStatus is an integer here rather than the
     * string "1".
     */
    private void readAllMessageByID(String iDs) {
        long time = System.currentTimeMillis();
        Log.i(TAG, "startTime:" + time);
        Map<String, Object> sign = new HashMap<>();
        sign.put("X-VCS-User-Access-Token", spUtil.getFromApp("access_token", ""));
        sign.put("X-VCS-Timestamp", time);
        sign.put("X-VCS-Nonce", "WYYL");
        Map<String, Object> body = new HashMap<>();
        body.put("infoTrackIds", iDs);
        body.put("readStatus", 1);
        Log.i(TAG, "map:" + body);
        String VCSSign = ControlCarSign.verifySign(sign, null,
                body, "POST", "/openc-apigw/fc/api/v2/open/information/updateInformationStatus", time,
                spUtil.getFromApp("secret_key", "").toString());
        Log.i(TAG, "sign:" + VCSSign);
        sign.put("Authorization", VCSSign);
        ApiRequest.updateInformationStatus(sign, body, new MySCommonResponseSubscriber<BaseBean>(this) {
            @Override
            protected void onStart() {
                super.onStart();
                dialogShow();
            }

            @Override
            public void onError(Throwable throwable) {
                Log.i(TAG, "Throwable:" + throwable.toString());
                super.onError(throwable);
                dialogDismiss();
            }

            @Override
            public void onNext(BaseBean bean) {
                String mesage = gson.toJson(bean.getData());
                Log.i(TAG, "getUserMessage:" + mesage);
                if (bean.getCode() == 0 && bean.isSuccess()) {
                    MessageBean messageBean = gson.fromJson(mesage, MessageBean.class);
                    // Any content in this response replaces flameoutList, though the flameout
                    // views are not redrawn.
                    flameoutList = messageBean.getContent();
                    Log.i(TAG, "getUserMessage:" + (flameoutList == null ? 0 : flameoutList.size()));
                }
                dialogDismiss();
            }
        });
    }

    /**
     * If the current dialog is not showing, it is replaced by a fresh one and shown; if it is
     * already showing nothing happens, so overlapping requests share one dialog, and a null dialog
     * means nothing is shown.
     */
    public void dialogShow() {
        if (dialog != null && !dialog.isShowing()) {
            dialog = null;
            dialog = new LoadingDialog(Objects.requireNonNull(this)).builder();
            if (dialog != null && !dialog.isShowing())
                dialog.show();
        }
    }

    /**
     * Safe to call more than once; it only dismisses a dialog that is currently showing.
     */
    public void dialogDismiss() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a dialog still left open by a pending request when the activity is destroyed.
        dialogDismiss();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
