/*
 * Shows the signed-in user's received messages in two tabs, flame-out and security, and lets the
 * user mark them read one at a time or all at once. A tab tap switches `messageType`, restyles the
 * tab headers, and either shows that tab's cached list or fetches it through `ApiRequest`. Fetched
 * beans are cached in `flameoutList` or `securitytList` and copied into the single shared adapter.
 * The holder reads `messageType` at bind time to choose the icon and text. Every request carries
 * access-token, timestamp and nonce headers plus an `Authorization` value from
 * `ControlCarSign.verifySign`.
 */
package com.beltenor.incallwatch.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.beltenor.incallwatch.widget.MessageContentDialog;
import com.beltenor.incallwatch.widget.MyToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Handles clicks on both tab headers and on the read-all button through one `onClick` switch on
 * view id.
 */
public class NewMessageActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvTitle, readAll, tvFlameOut, tvSecurity, tvEmpty;
    private LoadingDialog dialog;
    private SpUtil spUtil;
    private MyToast myToast;
    private View indicatorFlameOut, indicatorSecurity;
    private RecyclerView messageList;
    private Gson gson;
    private MessageAdapter adapter;
    private String messageType;
    /**
     * For each tab, null means not yet fetched (or the last fetch failed), and an empty list means
     * fetched with no messages; the show methods rely on this to decide whether to call the
     * server.
     */
    private List<MessageContentBean> flameoutList, securitytList;

    /**
     * The adapter is built here, not in `initView`, so it already exists when `initView` attaches
     * it to the `RecyclerView`; an empty `messageType` lets the first tab selection pass its
     * same-tab guard.
     */
    public NewMessageActivity() {
        messageType = "";
        adapter = new MessageAdapter();
    }

    /**
     * Opens the message centre with `startActivityForResult`, so the caller gets
     * `onActivityResult` with `requestCode` when it closes.
     */
    public static void startForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, NewMessageActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initView(View view) {
        tvFlameOut = fvbi(R.id.tv_flame_out);
        tvSecurity = fvbi(R.id.tv_security);
        tvEmpty = fvbi(R.id.tv_empty);
        indicatorFlameOut = fvbi(R.id.indicator_flame_out);
        indicatorSecurity = fvbi(R.id.indicator_security);
        messageList = fvbi(R.id.rv_messages);
        readAll = fvbi(R.id.tv_read_all);
        tvTitle = fvbi(R.id.tv_title);
        tvTitle.setText("消息中心");

        messageList.setLayoutManager(new LinearLayoutManager(this));
        messageList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Adds 5px above and 5px below each item, so two adjacent messages end up 10px
                // apart.
                outRect.set(0, 5, 0, 5);
            }
        });
        messageList.setAdapter(adapter);
        readAll.setOnClickListener(this);
        tvFlameOut.setOnClickListener(this);
        tvSecurity.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        spUtil = SpUtil.getInstance(this);
        gson = new Gson();
        dialog = new LoadingDialog(Objects.requireNonNull(this)).builder();
        myToast = new MyToast(Objects.requireNonNull(this)).builder();
        // Fires the flame-out tab's click listener so the first load takes the same path as a user
        // tap; this needs `spUtil`, `gson` and the dialogs set up above, because the fetch uses
        // them.
        tvFlameOut.performClick();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_flame_out:
                showFlameOutMessage();
                break;
            case R.id.tv_security:
                showSecurityMessage();
                break;
            case R.id.tv_read_all:
                readAllMessageByTime();
                break;
        }
    }

    private void showFlameOutMessage() {
        // Tapping the tab that is already selected does nothing, so it neither re-renders nor
        // refetches.
        if ("FLAMEOUT".equals(messageType)) {
            return;
        }
        messageType = "FLAMEOUT";
        // Hides the empty-state text on every switch; it is shown again only through `showEmpty`.
        tvEmpty.setVisibility(View.INVISIBLE);
        indicatorFlameOut.setVisibility(View.VISIBLE);
        indicatorSecurity.setVisibility(View.GONE);
        tvFlameOut.setTextColor(Color.parseColor("#25bce6"));
        tvSecurity.setTextColor(Color.WHITE);
        // A null list means no successful result is cached, so the server is asked; a cached empty
        // list shows the empty state without a request.
        if (flameoutList == null) {
            getFlameoutMessage();
        } else {
            if (flameoutList.size() == 0) {
                showEmpty();
            } else {
                adapter.setData(flameoutList);
            }
        }

    }

    private void showSecurityMessage() {
        // Mirrors `showFlameOutMessage` for the security tab, with the same guard and cache rules.
        if ("SECURITY".equals(messageType)) {
            return;
        }
        messageType = "SECURITY";
        tvEmpty.setVisibility(View.INVISIBLE);
        indicatorSecurity.setVisibility(View.VISIBLE);
        indicatorFlameOut.setVisibility(View.GONE);
        tvSecurity.setTextColor(Color.parseColor("#25bce6"));
        tvFlameOut.setTextColor(Color.WHITE);
        if (securitytList == null) {
            getSecurityMessage();
        } else {
            if (securitytList.size() == 0) {
                showEmpty();
            } else {
                adapter.setData(securitytList);
            }
        }
    }

    /**
     * Empties the adapter as well as showing the text, so rows from the other tab don't stay
     * visible under the empty message.
     */
    private void showEmpty() {
        adapter.clear();
        tvEmpty.setVisibility(View.VISIBLE);
    }

    /**
     * Requests flame-out messages with `trunkFullPath` "CONTROL", tracking the user stored under
     * "uid".
     */
    private void getFlameoutMessage() {
        long timestampMillis = System.currentTimeMillis();
        Map<String, Object> headMap = new HashMap<>();
        headMap.put("X-VCS-User-Access-Token", spUtil.getFromApp("access_token", ""));
        headMap.put("X-VCS-Timestamp", timestampMillis);
        headMap.put("X-VCS-Nonce", "WYYL");
        Map<String, Object> map = new HashMap<>();
        map.put("actionType", "1");
        map.put("trunkFullPath", "CONTROL");
        map.put("trackUserId", spUtil.getFromApp("uid", ""));
        Log.i(TAG, "map:" + map);
        String urlencodeStr = ControlCarSign.getUrlencodeStr(map);
        // The signature covers the headers, the URL-encoded parameters, the method, the endpoint
        // path, the same timestamp sent in `X-VCS-Timestamp`, and the stored secret key.
        String sign = ControlCarSign.verifySign(headMap, urlencodeStr, null, "POST", "/openc-apigw/fc/api/v2/open/information/getReceiverInformations", timestampMillis, spUtil.getFromApp("secret_key", "").toString());
        // `Authorization` is added only after signing, so it is not part of the header map that
        // was signed.
        headMap.put("Authorization", sign);

        ApiRequest.getReceiverInformations(headMap, map, new MySCommonResponseSubscriber<BaseBean>(this) {

            @Override
            protected void onStart() {
                super.onStart();
                // The loading dialog opens when the subscription starts and is closed in both
                // `onError` and `onNext`.
                dialogShow();
            }

            @Override
            public void onError(Throwable t) {
                // After a failure `flameoutList` keeps its old value, so if nothing was cached,
                // switching away and back triggers a new fetch.
                Log.i(TAG, "Throwable:" + t.toString());
                super.onError(t);
                dialogDismiss();
            }

            @Override
            public void onNext(BaseBean baseBean) {
                // The data object is converted back to JSON with Gson and then parsed as a
                // `MessageBean`, which gives the generic payload a typed shape.
                String json = gson.toJson(baseBean.getData());
                // From here on the list is non-null, so a failed business response (code not 0 or
                // not successful) is cached as empty and is not retried on a later tab switch.
                flameoutList = new ArrayList<>();
                Log.i(TAG, "getUserMessage:" + json);
                if (baseBean.getCode() == 0 && baseBean.isSuccess()) {
                    MessageBean messageBean = gson.fromJson(json, MessageBean.class);
                    // If the payload has no content, the list becomes null again and the next
                    // visit to this tab fetches once more.
                    flameoutList = messageBean.getContent();

                    Log.i(TAG, "getUserMessage:" + (flameoutList == null ? 0 : flameoutList.size()));
                    if (flameoutList != null && flameoutList.size() != 0) {
                        adapter.setData(flameoutList);
                    } else {
                        showEmpty();
                    }
                } else {
                    // Business failures show the server's message for 2000 ms and then the empty
                    // state.
                    myToast.show(baseBean.getMessage(), 2000);
                    showEmpty();
                }
                dialogDismiss();
            }
        });
    }

    /**
     * Same flow as `getFlameoutMessage`, but it asks for `trunkFullPath` "SECURITY" and tracks the
     * user stored under "watch_user_id".
     */
    private void getSecurityMessage() {
        long timestampMillis = System.currentTimeMillis();
        Map<String, Object> headMap = new HashMap<>();
        headMap.put("X-VCS-User-Access-Token", spUtil.getFromApp("access_token", ""));
        headMap.put("X-VCS-Timestamp", timestampMillis);
        headMap.put("X-VCS-Nonce", "WYYL");
        Map<String, Object> map = new HashMap<>();
        map.put("actionType", "1");
        map.put("trunkFullPath", "SECURITY");
        map.put("trackUserId", spUtil.getFromApp("watch_user_id", ""));
        Log.i(TAG, "map:" + map);
        String urlencodeStr = ControlCarSign.getUrlencodeStr(map);
        String sign = ControlCarSign.verifySign(headMap, urlencodeStr, null, "POST", "/openc-apigw/fc/api/v2/open/information/getReceiverInformations", timestampMillis, spUtil.getFromApp("secret_key", "").toString());
        headMap.put("Authorization", sign);

        ApiRequest.getReceiverInformations(headMap, map, new MySCommonResponseSubscriber<BaseBean>(this) {

            @Override
            protected void onStart() {
                super.onStart();
                dialogShow();
            }

            @Override
            public void onError(Throwable t) {
                Log.i(TAG, "Throwable:" + t.toString());
                super.onError(t);
                dialogDismiss();
            }

            @Override
            public void onNext(BaseBean baseBean) {
                String json = gson.toJson(baseBean.getData());
                // Follows the same caching rules as the flame-out fetch: null on error or missing
                // content, empty after a non-success response.
                securitytList = new ArrayList<>();
                Log.i(TAG, "getUserMessage:" + json);
                if (baseBean.getCode() == 0 && baseBean.isSuccess()) {
                    MessageBean messageBean = gson.fromJson(json, MessageBean.class);
                    securitytList = messageBean.getContent();

                    Log.i(TAG, "getUserMessage:" + (securitytList == null ? 0 : securitytList.size()));
                    if (securitytList != null && securitytList.size() != 0) {
                        adapter.setData(securitytList);
                    } else {
                        showEmpty();
                    }
                } else {
                    myToast.show(baseBean.getMessage(), 2000);
                    showEmpty();
                }
                dialogDismiss();
            }
        });
    }

    /**
     * Marks one message read on the server; `messageType` here is the tab captured when the row
     * was clicked, and it selects which cached list is updated.
     */
    private void readMessageByID(final String trackId, String messageType, int position) {
        long timestampMillis = System.currentTimeMillis();
        Log.i(TAG, "startTime:" + timestampMillis);
        Map<String, Object> headMap = new HashMap<>();
        headMap.put("X-VCS-User-Access-Token", spUtil.getFromApp("access_token", ""));
        headMap.put("X-VCS-Timestamp", timestampMillis);
        headMap.put("X-VCS-Nonce", "WYYL");
        Map<String, Object> map = new HashMap<>();
        map.put("infoTrackId", trackId);
        map.put("readStatus", 1);
        Log.i(TAG, "map:" + map);
        // Unlike the list fetches, the parameters go to the signer as the map argument with no
        // URL-encoded string.
        String sign = ControlCarSign.verifySign(headMap, null, map, "POST", "/openc-apigw/fc/api/v2/open/information/updateInformationStatus", timestampMillis, spUtil.getFromApp("secret_key", "").toString());
        headMap.put("Authorization", sign);

        // No loading dialog is shown for this call, and failures are only logged.
        ApiRequest.updateInformationStatus(headMap, map, new MySCommonResponseSubscriber<BaseBean>(this) {
            @Override
            protected void onStart() {
                super.onStart();
            }

            @Override
            public void onError(Throwable t) {
                Log.i(TAG, "Throwable:" + t.toString());
                super.onError(t);
            }

            @Override
            public void onNext(BaseBean baseBean) {
                String json = gson.toJson(baseBean);
                Log.i(TAG, "readAllMessageByID:" + json);
                if (baseBean.getCode() == 0 && baseBean.isSuccess()) {
                    if ("FLAMEOUT".equals(messageType)) {
                        // The adapter holds the same bean objects as the cached list (`setData`
                        // copies references), so changing the bean here and rebinding `position`
                        // swaps the row to its read icon.
                        flameoutList.get(position).setReadStatus("1.0");
                        adapter.notifyItemChanged(position);
                    } else if ("SECURITY".equals(messageType)) {
                        securitytList.get(position).setReadStatus("1.0");
                        adapter.notifyItemChanged(position);
                    }
                }
            }
        });
    }

    // 全部已读
    private void readAllMessageByTime() {
        long endTimeMillis = System.currentTimeMillis();
        // Sixty days in milliseconds: 3 × 24 × 60 × 60 × 1000 × 20 = 5,184,000,000. The leading
        // `3L` keeps the arithmetic in long; in int it would overflow past 2,147,483,647.
        long interval = 3L * 24 * 60 * 60 * 1000 * 20;
        Log.i(TAG, "days:" + interval);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String end = simpleDateFormat.format(endTimeMillis);
        // The time window runs from sixty days before now up to now, both formatted as "yyyy-MM-dd
        // HH:mm:ss" in the device's default time zone.
        String start = simpleDateFormat.format(endTimeMillis - interval);
        Map<String, Object> headMap = new HashMap<>();
        headMap.put("X-VCS-User-Access-Token", spUtil.getFromApp("access_token", ""));
        headMap.put("X-VCS-Timestamp", endTimeMillis);
        headMap.put("X-VCS-Nonce", "WYYL");
        Map<String, Object> map = new HashMap<>();
        map.put("startTime", start);
        map.put("endTime", end);
        map.put("readStatus", 1);
        map.put("trackUserId", spUtil.getFromApp("watch_user_id", ""));
        map.put("realReceiverId", spUtil.getFromApp("watch_car_id", ""));
        map.put("actionType", 1);
        map.put("infoTypeFullPath", "");
        Log.i(TAG, "map:" + map);
        // This endpoint signs the JSON text of the parameter map instead of a URL-encoded string.
        String sign = ControlCarSign.verifySign(headMap, gson.toJson(map), null, "POST", "/openc-apigw/fc/api/v2/open/information/updateReadStatusByTime", endTimeMillis, spUtil.getFromApp("secret_key", "").toString());
        headMap.put("Authorization", sign);

        // The body is serialized from the same unchanged map, so it matches the string that was
        // passed to the signer.
        String gsonString = gson.toJson(map);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), gsonString);
        ApiRequest.updateReadStatusByTime(headMap, requestBody, new MySCommonResponseSubscriber<BaseBean>(this) {
            @Override
            protected void onStart() {
                super.onStart();
                dialogShow();
            }

            @Override
            public void onError(Throwable t) {
                Log.i(TAG, "Throwable:" + t.toString());
                super.onError(t);
                dialogDismiss();
            }

            @Override
            public void onNext(BaseBean baseBean) {
                String json = gson.toJson(baseBean);
                Log.i(TAG, "readAllMessageByTime:" + json);
                if (baseBean.getCode() == 0 && baseBean.isSuccess()) {
                    // Each list is updated only if it has been fetched; a tab that was never
                    // loaded is fetched fresh when opened later.
                    if (flameoutList != null) {
                        for (MessageContentBean messageBean : flameoutList
                        ) {
                            messageBean.setReadStatus("1.0");
                        }
                    }
                    if (securitytList != null) {
                        for (MessageContentBean messageBean : securitytList
                        ) {
                            messageBean.setReadStatus("1.0");
                        }
                    }
                    adapter.notifyDataSetChanged();
                    // Records in app preferences that read-all succeeded.
                    spUtil.saveToApp("read_all_code", 1);
                    myToast.show("消息已读成功", 2000);
                } else {
                    // Failures show `getMsg()`, while the fetch methods show `getMessage()`.
                    myToast.show(baseBean.getMsg(), 2000);
                }
                dialogDismiss();
            }
        });
    }

    /**
     * If the current dialog is not showing, it is replaced with a fresh instance and shown; if it
     * is already showing or is null, nothing happens.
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

    public void dialogDismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a loading dialog that is still open when the activity is destroyed, for example
        // during an unfinished request.
        this.dialogDismiss();
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_message_new;
    }


    /**
     * Holds its own list that is refilled from whichever tab list is active; the cached tab lists
     * themselves are never handed to it.
     */
    private class MessageAdapter extends RecyclerView.Adapter<MessageHolder> {
        private List<MessageContentBean> list;

        MessageAdapter() {
            list = new ArrayList<>();
        }

        /**
         * Clears and then copies, so the adapter keeps its own `ArrayList` while sharing the bean
         * objects with the tab cache.
         */
        public void setData(List<MessageContentBean> list) {
            this.list.clear();
            this.list.addAll(list);
            notifyDataSetChanged();
        }

        public void clear() {
            list.clear();
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public MessageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MessageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull MessageHolder holder, int position) {
            holder.bind(list.get(position), position);
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }

    private class MessageHolder extends RecyclerView.ViewHolder {
        TextView time, content;
        ImageView icon;

        public MessageHolder(@NonNull View itemView) {
            super(itemView);
            time = itemView.findViewById(R.id.tv_message_time);
            content = itemView.findViewById(R.id.tv_message_content);
            icon = itemView.findViewById(R.id.iv_message_type);
        }

        /**
         * Rendering depends on `messageType` at bind time: flame-out rows show `getContent()`,
         * security rows show `getSummary()`, and any other type leaves the row's text fields as
         * they are.
         */
        public void bind(MessageContentBean bean, int position) {
            time.setText(bean.getCreatedAt());
            if ("FLAMEOUT".equals(messageType)) {
                // The unread icon appears only for a status exactly equal to "0.0"; any other
                // value, including "1.0", shows the read icon.
                if (bean.getReadStatus().equals("0.0")) {
                    icon.setImageResource(R.mipmap.icon_message_frame_out_unread);
                } else {
                    icon.setImageResource(R.mipmap.icon_message_frame_out_read);
                }
                content.setText(bean.getContent());
                itemView.setOnClickListener(v -> {
                    MessageContentDialog messageContentDialog = new MessageContentDialog();
                    messageContentDialog.setContent(bean.getContent(), bean.getCreatedAt(),R.mipmap.icon_message_frame_out_read);
                    messageContentDialog.show(getSupportFragmentManager(), "message");
                    // The server call is made only for rows not already marked "1.0", so reopening
                    // a read message sends no request; `position` is the one captured at bind
                    // time.
                    if (!bean.getReadStatus().equals("1.0")) {
                        readMessageByID(bean.getId(), messageType, position);
                    }
                });
            } else if ("SECURITY".equals(messageType)) {
                if (bean.getReadStatus().equals("0.0")) {
                    icon.setImageResource(R.mipmap.icon_message_protect_unread);
                } else {
                    icon.setImageResource(R.mipmap.icon_message_protect_read);
                }
                content.setText(bean.getSummary());
                itemView.setOnClickListener(v -> {
                    MessageContentDialog messageContentDialog = new MessageContentDialog();
                    messageContentDialog.setContent(bean.getSummary(), bean.getCreatedAt(),R.mipmap.icon_message_protect_read);
                    messageContentDialog.show(getSupportFragmentManager(), "message");
                    if (!bean.getReadStatus().equals("1.0")) {
                        readMessageByID(bean.getId(), messageType, position);
                    }
                });
            }
        }
    }

}
