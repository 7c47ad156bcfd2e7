/*
 * Shows one category of messages for the watched user, either the flameout kind or the security
 * kind, chosen by the type string passed to start. initView binds the list and buttons; initData
 * then picks the type, builds signed headers and posts a request whose reply is parsed into
 * msgList and drawn by showMsg. Each request shows a loading dialog when it starts and dismisses
 * it on reply or error. The read-all button posts a time-window update with a JSON body, while the
 * clear button only empties the list held here and hides it.
 */
package com.beltenor.incallwatch.activity;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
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
import com.beltenor.incallwatch.widget.MessageListAdapter;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class MessageClassifyActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Extra key that start writes and initView reads, so both must use this same constant.
     */
    private static final String KEY_MSG_TYPE = "msg_type";
    private TextView tvEmpty;
    private ListView lvMsg;
    private TextView tvClear;
    private TextView tvTital;
    private TextView tvReadAll;
    private LoadingDialog dialog;
    private SpUtil spUtil;
    private Gson gson;
    /**
     * Filled by either fetch reply and shared by showMsg and the clear button; stays null until a
     * successful reply arrives.
     */
    private List<MessageContentBean> msgList;
    /**
     * Created with the activity and attached to the list in initView, so showMsg can hand it data
     * whenever a reply comes in.
     */
    private MessageListAdapter messageListAdapter = new MessageListAdapter();
    private String msg_type;

    /**
     * Launch helper; the given msgType becomes msg_type, which decides which category this screen
     * loads.
     */
    public static void start(Activity activity, String msgType) {
        Intent intent = new Intent(activity, MessageClassifyActivity.class);
        intent.putExtra(KEY_MSG_TYPE, msgType);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_message_classify;
    }

    @Override
    protected void initView(View rootView) {
        // Read here so initData can branch on it.
        msg_type = getIntent().getStringExtra(KEY_MSG_TYPE);
        lvMsg = fvbi(R.id.lv_msg_list);
        tvEmpty = fvbi(R.id.tv_msg_empty);
        tvReadAll = fvbi(R.id.tv_read_all);
        tvClear = fvbi(R.id.tv_clear_all);
        tvTital = fvbi(R.id.tv_title);
        lvMsg.setAdapter(messageListAdapter);
        tvClear.setOnClickListener(this);
        tvReadAll.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        spUtil = SpUtil.getInstance(this);
        gson = new Gson();
        // Built before any request starts, because dialogShow does nothing while dialog is null.
        dialog = new LoadingDialog(Objects.requireNonNull(this)).builder();
        // msg_type must be non-null here; any value other than the two checked sends no request
        // and leaves the title from the layout.
        if (msg_type.equals("FLAMEOUT")) {
            getFlameoutMessage();
            tvTital.setText("\u7184\u706b\u6d88\u606f");
        } else if (msg_type.equals("SECURITY")) {
            getSecurityMessage();
            tvTital.setText("\u5b89\u9632\u6d88\u606f");
        }
    }

    /**
     * Fetches messages under the CONTROL path; getSecurityMessage repeats this flow and differs
     * only in trunkFullPath.
     */
    private void getFlameoutMessage() {
        long currentTimeMillis = System.currentTimeMillis();
        Map<String, Object> headers = new HashMap<>();
        headers.put("X-VCS-User-Access-Token", spUtil.getFromApp("access_token", ""));
        // The same timestamp is passed to verifySign below, so the header and the signature carry
        // one value.
        headers.put("X-VCS-Timestamp", currentTimeMillis);
        headers.put("X-VCS-Nonce", "WYYL");

        Map<String, Object> map = new HashMap<>();
        map.put("actionType", "1");
        map.put("trunkFullPath", "CONTROL");
        map.put("trackUserId", spUtil.getFromApp("watch_user_id", ""));

        Log.i(TAG, "map:" + map);
        // Body fields are signed in URL-encoded form here, whereas readAllMessageByTime signs a
        // JSON string.
        String mapUrlencode = ControlCarSign.getUrlencodeStr(map);
        String sign = ControlCarSign.verifySign(headers, mapUrlencode, null, "POST", "/openc-apigw/fc/api/v2/open/information/getReceiverInformations", currentTimeMillis, spUtil.getFromApp("secret_key", "").toString());
        Log.i(TAG, "sign computed");

        // Added only after signing, so the Authorization header is not among the headers the
        // signature covers.
        headers.put("Authorization", sign);
        ApiRequest.getReceiverInformations(headers, map, new MySCommonResponseSubscriber<BaseBean>(this) {

            @Override
            protected void onStart() {
                super.onStart();
                dialogShow();
            }

            @Override
            public void onError(Throwable e) {
                Log.i(TAG, "Throwable:" + e.toString());
                super.onError(e);
                dialogDismiss();
            }

            @Override
            public void onNext(BaseBean baseBean) {
                // The generic data object is written back to JSON and parsed again as MessageBean
                // to get a typed list.
                String toJson = gson.toJson(baseBean.getData());
                Log.i(TAG, "getUserMessage:" + toJson);
                // Only code 0 together with success replaces msgList; any other reply leaves the
                // list and views as they were, though the dialog is still dismissed.
                if (baseBean.getCode() == 0 && baseBean.isSuccess()) {
                    MessageBean messageBean = gson.fromJson(toJson, MessageBean.class);
                    msgList = messageBean.getContent();
                    Log.i(TAG, "getUserMessage:" + (msgList == null ? 0 : msgList.size()));
                    showMsg();
                }
                dialogDismiss();
            }
        });
    }

    /**
     * Same flow as getFlameoutMessage, but under the SECURITY path.
     */
    private void getSecurityMessage() {
        long currentTimeMillis = System.currentTimeMillis();
        Map<String, Object> headers = new HashMap<>();
        headers.put("X-VCS-User-Access-Token", spUtil.getFromApp("access_token", ""));
        headers.put("X-VCS-Timestamp", currentTimeMillis);
        headers.put("X-VCS-Nonce", "WYYL");

        Map<String, Object> map = new HashMap<>();
        map.put("actionType", "1");
        map.put("trunkFullPath", "SECURITY");
        map.put("trackUserId", spUtil.getFromApp("watch_user_id", ""));

        Log.i(TAG, "map:" + map);
        String mapUrlencode = ControlCarSign.getUrlencodeStr(map);
        String sign = ControlCarSign.verifySign(headers, mapUrlencode, null, "POST", "/openc-apigw/fc/api/v2/open/information/getReceiverInformations", currentTimeMillis, spUtil.getFromApp("secret_key", "").toString());
        Log.i(TAG, "sign computed");

        headers.put("Authorization", sign);
        ApiRequest.getReceiverInformations(headers, map, new MySCommonResponseSubscriber<BaseBean>(this) {

            @Override
            protected void onStart() {
                super.onStart();
                dialogShow();
            }

            @Override
            public void onError(Throwable e) {
                Log.i(TAG, "Throwable:" + e.toString());
                super.onError(e);
                dialogDismiss();
            }

            @Override
            public void onNext(BaseBean baseBean) {
                String toJson = gson.toJson(baseBean.getData());
                Log.i(TAG, "getUserMessage:" + toJson);
                if (baseBean.getCode() == 0 && baseBean.isSuccess()) {
                    MessageBean messageBean = gson.fromJson(toJson, MessageBean.class);
                    msgList = messageBean.getContent();
                    Log.i(TAG, "getUserMessage:" + (msgList == null ? 0 : msgList.size()));
                    showMsg();
                }
                dialogDismiss();
            }
        });
    }

    /**
     * Marks messages read in a window ending now and starting days milliseconds earlier, sent as a
     * JSON body.
     */
    private void readAllMessageByTime() {
        long currentTimeMillis = System.currentTimeMillis();
        // Look-back span in milliseconds for the messages to mark as read
        long days = (long) (0.5 * 24 * 60 * 60 * 100000);
        // 0.5 * 24 * 60 * 60 * 100000 gives 4,320,000,000 ms, which is 50 days, so the window
        // starts 50 days back; the product is exact, so the long cast loses nothing.
        Log.i(TAG, "days:" + days);
        SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // SimpleDateFormat uses the device's default time zone, so both times are local wall-clock
        // strings.
        String endTime = dateFormat1.format(currentTimeMillis);
        Log.i(TAG, "endTime:" + endTime);
        SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String startTime = dateFormat2.format(currentTimeMillis - days);
        Log.i(TAG, "startTime:" + startTime);

        Map<String, Object> headers = new HashMap<>();
        headers.put("X-VCS-User-Access-Token", spUtil.getFromApp("access_token", ""));
        headers.put("X-VCS-Timestamp", currentTimeMillis);
        headers.put("X-VCS-Nonce", "WYYL");

        Map<String, Object> map = new HashMap<>();
        map.put("startTime", startTime);
        map.put("endTime", endTime);
        map.put("readStatus", "1");
        map.put("trackUserId", spUtil.getFromApp("watch_user_id", ""));
        map.put("realReciveId", spUtil.getFromApp("watch_car_id", ""));
        map.put("actionType", "1");
        map.put("infoTypeFullPath", "");
        Log.i(TAG, "map:" + map);

        // The signed JSON and the body built at 214 come from the same unchanged map, so they
        // serialize to the same string and the signature matches the body.
        String mapJSON = gson.toJson(map);
        String sign = ControlCarSign.verifySign(headers, mapJSON, null, "POST", "/openc-apigw/fc/api/v2/open/information/updateReadStatusByTime", currentTimeMillis, spUtil.getFromApp("secret_key", "").toString());
        Log.i(TAG, "sign computed");
        headers.put("Authorization", sign);

        String json = gson.toJson(map);
        ApiRequest.updateReadStatusByTime(headers, RequestBody.create(MediaType.parse("application/json"), json), new MySCommonResponseSubscriber<BaseBean>(this) {

            @Override
            protected void onStart() {
                super.onStart();
                dialogShow();
            }

            @Override
            public void onError(Throwable e) {
                Log.i(TAG, "Throwable:" + e.toString());
                super.onError(e);
                dialogDismiss();
            }

            @Override
            public void onNext(BaseBean baseBean) {
                // The reply is only logged; the shown list is not reloaded here, so read states on
                // screen do not change.
                String toJson = gson.toJson(baseBean.getData());
                Log.i(TAG, "getUserMessage:" + toJson);
                dialogDismiss();
            }
        });
    }

    private void showMsg() {
        // A null list, before any successful reply or after a reply with no content, shows the
        // empty text the same way an empty list does.
        if (msgList == null || msgList.size() == 0) {
            tvEmpty.setVisibility(View.VISIBLE);
            lvMsg.setVisibility(View.GONE);
        } else {
            tvEmpty.setVisibility(View.GONE);
            lvMsg.setVisibility(View.VISIBLE);
            messageListAdapter.setData(msgList);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Clears only the local list and swaps the views; no request goes to the server.
            case R.id.tv_clear_all:
                if (msgList != null) {
                    msgList.clear();
                }
                lvMsg.setVisibility(View.GONE);
                tvEmpty.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_read_all:
                readAllMessageByTime();
                break;
            default:
                break;
        }
    }

    /**
     * Only when a dialog exists and is not showing is it replaced by a fresh LoadingDialog and
     * shown, so overlapping requests do not stack dialogs.
     */
    public void dialogShow() {
        if (dialog != null && !dialog.isShowing()) {
            dialog = null;
            dialog = new LoadingDialog(Objects.requireNonNull(this)).builder();
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    /**
     * Safe to call when nothing is showing, which is why every reply path and onDestroy can call
     * it unconditionally.
     */
    public void dialogDismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog still showing so it is not left attached after the activity is gone.
        dialogDismiss();
    }
}
