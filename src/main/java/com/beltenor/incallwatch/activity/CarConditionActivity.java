/*
 * Shows a two-column grid of seven on/off car status tiles and refreshes it through a chain of
 * signed requests. On start the stored condition for the car id kept in SpUtil is fetched
 * directly. Pull-to-refresh instead posts an upCarCondition command and stores the returned task
 * id in the static taskID. It then polls the control result through MyHandler, and a completed
 * command triggers a fresh condition fetch. Each request builds the same token, timestamp and
 * nonce headers and signs them with ControlCarSign into Authorization, and responses reach the
 * grid through MyHandler messages.
 */
package com.beltenor.incallwatch.activity;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.beltenor.base.app.ApiRequest;
import com.beltenor.base.app.MySCommonResponseSubscriber;
import com.beltenor.base.base.BaseActivity;
import com.beltenor.base.base.BaseBean;
import com.beltenor.base.bean.CarData;
import com.beltenor.base.bean.ControlResultBean;
import com.beltenor.base.bean.ControlTaskBean;
import com.beltenor.base.utils.ControlCarSign;
import com.beltenor.base.utils.SpUtil;
import com.beltenor.incallwatch.R;
import com.beltenor.incallwatch.widget.LoadingDialog;
import com.beltenor.incallwatch.widget.MyToast;
import com.beltenor.incallwatch.widget.SwipeRefreshLayout;
import com.beltenor.incallwatch.widget.SystemTimeView;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class CarConditionActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    private SystemTimeView systemTimeView;
    private TextView tvTitle;
    private RecyclerView conditionLayout;
    private SwipeRefreshLayout refreshLayout;

    /**
     * Carries fetch results and poll steps back to setCarInfo and getContorlResult on the
     * handler's thread.
     */
    private MyHandler handler;
    private LoadingDialog dialog;
    private Gson gson;
    private SpUtil spUtil;
    private MyToast myToast;
    /**
     * Holds the last decoded condition, set in the fetch callback before the task_info message
     * that renders it is sent.
     */
    private CarData carData;
    private String plateNumber = "";
    /**
     * Because the field is static, every instance of this activity shares it: upCarCondition
     * writes it and each contorl_result message reads it.
     */
    private static String taskID;
    /**
     * Backs the adapter; initConditionData clears it and refills it with seven entries in a fixed
     * order.
     */
    private ArrayList<CarConditionBean> conditionBeans = new ArrayList<>();
    /**
     * Pull-to-refresh clears this so the later polls run without the loading dialog. Nothing
     * sets it back to true.
     */
    private boolean isDialogShow = true;

    @Override
    protected int getLayoutView() {
        return R.layout.activity_car_condition;
    }

    @Override
    protected void initView(View view) {
        systemTimeView = fvbi(R.id.tv_system_time);
        systemTimeView.start();
        tvTitle = fvbi(R.id.tv_title);
        tvTitle.setText("车况信息");
        conditionLayout = fvbi(R.id.rv_car_condition);
        refreshLayout = fvbi(R.id.refresh);

        // With two columns and seven tiles, the seventh tile is stretched across both columns by
        // onBindViewHolder.
        conditionLayout.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        conditionLayout.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Every tile gets 5px on each side, so neighbouring tiles sit 10px apart.
                outRect.set(5, 5, 5, 5);
            }
        });
        // The adapter is attached while the list is still empty, and the tiles appear once the
        // first fetch calls notifyDataSetChanged.
        conditionLayout.setAdapter(new CarConditionAdapter());

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(R.color.refresh_loading);
        refreshLayout.setColorSchemeColors(Color.GRAY);
    }

    @Override
    protected void initData() {
        plateNumber = getIntent().getStringExtra("carplatnumber");
        handler = new MyHandler(this);
        // Whole-number doubles are written without a fractional part
        gson = new GsonBuilder().registerTypeAdapter(Double.class, new JsonSerializer<Double>() {
            @Override
            public JsonElement serialize(Double src, Type typeOfSrc, JsonSerializationContext context) {
                // This Gson both re-parses response data and builds the signed upCarCondition
                // body, so numbers keep a stable form: 24.0 equals its long value and is written
                // as 24, while 24.5 fails the test and stays 24.5.
                if (src == src.longValue()) {
                    return new JsonPrimitive(src.longValue());
                }
                return new JsonPrimitive(src);
            }
        }).create();
        spUtil = SpUtil.getInstance(this);
        dialog = new LoadingDialog(Objects.requireNonNull(this)).builder();
        myToast = new MyToast(Objects.requireNonNull(this)).builder();
        // The first load reads the condition straight away with the dialog shown, without sending
        // the upCarCondition command.
        getCarConditionWithCarid();
    }

    /**
     * Refresh sends the upCarCondition command first; the condition is read again only after
     * polling sees the command completed.
     */
    @Override
    public void onRefresh() {
        isDialogShow = false;
        upCarCondition();
    }

    /**
     * Maps CarData flags to seven tiles, where state 1 selects resId1 and stateString1 and state 0
     * selects resId2 and stateString2 in CarConditionHolder.bind.
     */
    private void initConditionData(CarData carData) {
        conditionBeans.clear();
        CarConditionBean carConditionBean = new CarConditionBean();
        carConditionBean.name = "车灯";
        // Only the value 1 counts as on; any other value, including one outside 0 and 1, shows the
        // off tile.
        if (carData.getLowBeam() == 1)
            carConditionBean.state = 1;
        else
            carConditionBean.state = 0;
        carConditionBean.resId1 = R.mipmap.lighting_on;
        carConditionBean.resId2 = R.mipmap.lighting_off;
        carConditionBean.stateString1 = "ON";
        carConditionBean.stateString2 = "OFF";
        conditionBeans.add(carConditionBean);
        carConditionBean = new CarConditionBean();
        carConditionBean.name = "车锁";
        if (carData.getDriverDoorLock() == 1)
            carConditionBean.state = 1;
        else
            carConditionBean.state = 0;
        carConditionBean.resId1 = R.mipmap.lock_on;
        carConditionBean.resId2 = R.mipmap.lock_off;
        carConditionBean.stateString1 = "ON";
        carConditionBean.stateString2 = "OFF";
        conditionBeans.add(carConditionBean);
        carConditionBean = new CarConditionBean();
        carConditionBean.name = "车窗";
        // The tile is off only when all four window values are 0; a single non-zero window, such
        // as the passenger window alone at 1, turns it on.
        if (carData.getDiverWindow() == 0 && carData.getPassengerWindow() == 0
                && carData.getLeftRearWindow() == 0 && carData.getRightRearWindow() == 0)
            carConditionBean.state = 0;
        else
            carConditionBean.state = 1;
        carConditionBean.resId1 = R.mipmap.window_on;
        carConditionBean.resId2 = R.mipmap.window_off;
        carConditionBean.stateString1 = "ON";
        carConditionBean.stateString2 = "OFF";
        conditionBeans.add(carConditionBean);
        carConditionBean = new CarConditionBean();
        carConditionBean.name = "车门";
        // The doors follow the same rule as the windows: any non-zero door value among the four
        // turns the tile on.
        if (carData.getDriverDoor() == 0 && carData.getPassengerDoor() == 0
                && carData.getLeftRearDoor() == 0 && carData.getRightRearDoor() == 0)
            carConditionBean.state = 0;
        else
            carConditionBean.state = 1;
        carConditionBean.resId1 = R.mipmap.door_on;
        carConditionBean.resId2 = R.mipmap.door_off;
        carConditionBean.stateString1 = "ON";
        carConditionBean.stateString2 = "OFF";
        conditionBeans.add(carConditionBean);
        carConditionBean = new CarConditionBean();
        carConditionBean.name = "后备箱";
        if (carData.getTrunk() == 1)
            carConditionBean.state = 1;
        else
            carConditionBean.state = 0;
        carConditionBean.resId1 = R.mipmap.trunk_on;
        carConditionBean.resId2 = R.mipmap.trunk_off;
        carConditionBean.stateString1 = "ON";
        carConditionBean.stateString2 = "OFF";
        conditionBeans.add(carConditionBean);
        carConditionBean = new CarConditionBean();
        carConditionBean.name = "天窗";
        if (carData.getSunroof() == 1)
            carConditionBean.state = 1;
        else
            carConditionBean.state = 0;
        carConditionBean.resId1 = R.mipmap.skylight_on;
        carConditionBean.resId2 = R.mipmap.skylight_off;
        carConditionBean.stateString1 = "ON";
        carConditionBean.stateString2 = "OFF";
        conditionBeans.add(carConditionBean);
        carConditionBean = new CarConditionBean();
        carConditionBean.name = "钥匙";
        // This test is inverted: a getKeyLowPower of 0 gives state 1 with the first icon and
        // label, and any other value gives the second pair.
        if (carData.getKeyLowPower() == 0)
            carConditionBean.state = 1;
        else
            carConditionBean.state = 0;
        carConditionBean.resId1 = R.mipmap.key_full;
        carConditionBean.resId2 = R.mipmap.key_low;
        carConditionBean.stateString1 = "正常";
        carConditionBean.stateString2 = "电量低";
        conditionBeans.add(carConditionBean);
        // The grid is redrawn once, after all seven entries are in place; requireNonNull throws if
        // no adapter was attached in initView.
        Objects.requireNonNull(conditionLayout.getAdapter()).notifyDataSetChanged();
    }

    /**
     * Fetches the stored condition map for the saved car id, caches the air and engine values in
     * SpUtil, then posts task_info so the grid is rendered.
     */
    private void getCarConditionWithCarid() {
        long timeSdamp = System.currentTimeMillis();
        Map<String, Object> headMap = new HashMap<>();
        headMap.put("X-VCS-User-Access-Token", spUtil.getFromApp("access_token", ""));
        // The timestamp in this header is also passed to the signer, so the header and the
        // signature are built from the same value.
        headMap.put("X-VCS-Timestamp", timeSdamp);
        headMap.put("X-VCS-Nonce", "WYYL");


        Map<String, Object> mapData = new HashMap<>();
        mapData.put("carId", spUtil.getFromApp("watch_car_id", ""));

        Log.i(TAG, "map:" + mapData.toString());
        // For this POST the URL-encoded form of mapData goes in the body argument, and no query
        // map is passed.
        String sign = ControlCarSign.verifySign(headMap, ControlCarSign.getUrlencodeStr(mapData),
                null, "POST", "/openc-apigw/shtu/api/v2/open/car/get-car-condition-map", timeSdamp, spUtil.getFromApp("secret_key", "").toString());
        Log.i(TAG, "sign:" + sign);
        // Authorization is added only after signing, so the signature covers the headers without
        // it.
        headMap.put("Authorization", sign);

        ApiRequest.getCarConditionWithCarid(headMap, mapData, new MySCommonResponseSubscriber<BaseBean>(this) {
            @Override
            protected void onStart() {
                super.onStart();
                if (isDialogShow)
                    dialogShow();
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                dialogDismiss();
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onNext(BaseBean baseBean) {
                refreshLayout.setRefreshing(false);
                Log.i(TAG, "getCarData:" + baseBean.getData());
                // The response is accepted when either the code is 0 or the success flag is set.
                if (baseBean.getCode() == 0 || baseBean.isSuccess()) {
                    // The untyped data is serialised back to JSON and parsed again to obtain a
                    // typed CarData.
                    String jsonStr = gson.toJson(baseBean.getData());
                    carData = gson.fromJson(jsonStr, CarData.class);
                    spUtil.saveToApp("air_state", carData.getAirStatus());
                    spUtil.saveToApp("air_temp", carData.getAirConditioningSetTemperature());
                    spUtil.saveToApp("engine_status", carData.getFireStatus());
                    // Rendering goes through the handler instead of touching the grid directly in
                    // the callback.
                    handler.sendEmptyMessage(MyHandler.task_info);
                }
                else {
                    refreshLayout.setRefreshing(false);
                    myToast.show(baseBean.getMsg(), 2000);
                }
                // The dialog is dismissed after both the success and the failure branch.
                dialogDismiss();
            }
        });
    }

    /**
     * Posts the upCarCondition command as a JSON body; on success it stores the task id and starts
     * polling its result.
     */
    private void upCarCondition() {
        long timeSdamp = System.currentTimeMillis();
        Map<String, Object> headMap = new HashMap<>();
        headMap.put("X-VCS-User-Access-Token", spUtil.getFromApp("access_token", ""));
        headMap.put("X-VCS-Timestamp", timeSdamp);
        headMap.put("X-VCS-Nonce", "WYYL");


        Map<String, Object> mapData = new HashMap<>();
        // mapArgsJson holds the text "{}", so it appears as a quoted string inside the JSON body
        // and not as a nested object.
        mapData.put("mapArgsJson", "{}");
        mapData.put("senderType", "APP");
        mapData.put("cmd", "upCarCondition");
        mapData.put("carId", spUtil.getFromApp("watch_car_id", ""));

        Log.i(TAG, "map:" + mapData);
        Log.i(TAG, "map:" + mapData.toString());
        // The body is serialised here for signing and again below from the same unchanged map with
        // the same Gson, so the sent text matches the signed text.
        String sign = ControlCarSign.verifySign(headMap, gson.toJson(mapData), null, "POST", "/openc-apigw/vrtm-agent/api/v2/open/car-control/upCarCondition", timeSdamp, spUtil.getFromApp("secret_key", "").toString());
        Log.i(TAG, "sign:" + sign);
        headMap.put("Authorization", sign);

        String mapJson = gson.toJson(mapData);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), mapJson);

        ApiRequest.upCarCondition(headMap, body, new MySCommonResponseSubscriber<BaseBean>(this) {

            // Unlike the other two requests, this one shows no loading dialog when it starts.
            @Override
            protected void onStart() {
                super.onStart();
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                dialogDismiss();
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onNext(BaseBean baseBean) {
                Log.i(TAG, "getCarData:" + baseBean.getData());
                // Both code 0 and the success flag are required here, which is stricter than the
                // condition fetch.
                if (baseBean.getCode() == 0 && baseBean.isSuccess()) {
                    String jsonStr = gson.toJson(baseBean.getData());
                    ControlTaskBean controlTaskBean = gson.fromJson(jsonStr, ControlTaskBean.class);
                    taskID = controlTaskBean.getTaskId();
                    // Sends the first poll at once; later polls are queued by getContorlResult
                    // itself.
                    handler.sendEmptyMessage(MyHandler.contorl_result);
                }
                else {
                    refreshLayout.setRefreshing(false);
                    dialogDismiss();
                    myToast.show(baseBean.getMsg(), 2000);
                }
            }
        });
    }

    /**
     * Polls the result of one command task with a signed GET, and decides from cmdStatus whether
     * to poll again, reload the condition or stop.
     */
    private void getContorlResult(String taskId) {
        long timeSdamp = System.currentTimeMillis();
        Map<String, Object> headMap = new HashMap<>();
        headMap.put("X-VCS-User-Access-Token", spUtil.getFromApp("access_token", ""));
        headMap.put("X-VCS-Timestamp", timeSdamp);
        headMap.put("X-VCS-Nonce", "WYYL");

        Map<String, Object> mapData = new HashMap<>();
        mapData.put("taskId", taskId);
        Log.i(TAG, "map:" + mapData);
        // For the GET the body argument is null and mapData is passed as query parameters to the
        // signer.
        String sign = ControlCarSign.verifySign(headMap, null, mapData, "GET", "/openc-apigw/vrtm-agent/api/v2/open/car-control/get-control-result", timeSdamp, spUtil.getFromApp("secret_key", "").toString());

        Log.i(TAG, "sign:" + sign);
        headMap.put("Authorization", sign);

        ApiRequest.getControlResult(headMap, mapData, new MySCommonResponseSubscriber<BaseBean>(this) {
            @Override
            protected void onStart() {
                super.onStart();
                if (isDialogShow)
                    dialogShow();
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                // Drops any poll still queued, so an error ends the loop.
                handler.removeMessages(MyHandler.contorl_result);
                dialogDismiss();
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onNext(BaseBean baseBean) {
                Log.i(TAG, "getContorlResult:" + gson.toJson(baseBean));

                if (baseBean.getCode() == 0) {
                    String jsonStr = gson.toJson(baseBean.getData());
                    ControlResultBean controlResultBean = gson.fromJson(jsonStr, ControlResultBean.class);
                    // Keep polling while the command is still pending
                    if (controlResultBean.getCmdStatus().equals("initialized") || controlResultBean.getCmdStatus().equals("running")) {
                        // A zero delay queues the next poll as soon as this response is handled,
                        // so the polling rate is set only by the request round trip.
                        handler.sendEmptyMessageDelayed(MyHandler.contorl_result, 0);
                    }
                    else if (controlResultBean.getCmdStatus().equals("completed")) {
                        // On completion the condition fetch takes over, and its callback stops the
                        // spinner and closes the dialog.
                        handler.removeMessages(MyHandler.contorl_result);
                        getCarConditionWithCarid();
                    }
                    else {
                        // Any other status ends polling and shows the result message for 3000 ms.
                        refreshLayout.setRefreshing(false);
                        handler.removeMessages(MyHandler.contorl_result);
                        myToast.show(controlResultBean.getMsg(), 3000);
                        dialogDismiss();
                    }
                }
                else {
                    Log.e(TAG, "getContorlResult:1001");
                    // A non-zero code ends polling, as onError and a final cmdStatus do.
                    refreshLayout.setRefreshing(false);
                    handler.removeMessages(MyHandler.contorl_result);
                    myToast.show(baseBean.getMsg(), 3000);
                    dialogDismiss();
                }
            }
        });
    }

    /**
     * Being static and holding only a WeakReference, queued messages do not keep a finished
     * activity reachable; once the reference is cleared, messages are dropped.
     */
    private static class MyHandler extends Handler {
        public static final int task_info = 1;
        public static final int contorl_result = 1001;

        private WeakReference<CarConditionActivity> mWeakReference;

        public MyHandler(CarConditionActivity activity) {
            mWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CarConditionActivity carConditionActivity = mWeakReference.get();
            if (carConditionActivity == null)
                return;
            switch (msg.what) {
                case task_info:
                    carConditionActivity.setCarInfo();
                    break;
                case contorl_result:
                    // taskID is read when the message is handled, so the most recently stored id
                    // is polled.
                    carConditionActivity.getContorlResult(taskID);
                    break;
            }
        }
    }

    private class CarConditionAdapter extends RecyclerView.Adapter<CarConditionHolder> {
        @NonNull
        @Override
        public CarConditionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_car_condition, parent, false);
            return new CarConditionHolder(view);
        }

        /**
         * Both span branches are set because a recycled holder keeps its earlier layout params.
         */
        @Override
        public void onBindViewHolder(@NonNull CarConditionHolder holder, int position) {
            // With an odd item count the last tile spans both columns; with seven tiles, position
            // 6 becomes full width.
            if (getItemCount() % 2 == 1 && position == conditionBeans.size() - 1)
                ((StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams()).setFullSpan(true);
            else
                ((StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams()).setFullSpan(false);
            holder.bind(conditionBeans.get(position));
        }

        @Override
        public int getItemCount() {
            return conditionBeans.size();
        }
    }

    private class CarConditionHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView title, state;

        public CarConditionHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.car_condition_icon);
            title = itemView.findViewById(R.id.car_condition_name);
            state = itemView.findViewById(R.id.car_condition_state);
        }

        /**
         * State 1 gets the highlighted colours, the first icon and label and
         * bg_car_condition_item; any other state gets the off look.
         */
        public void bind(CarConditionBean conditionBean) {
            title.setText(conditionBean.name);
            if (conditionBean.state == 1) {
                title.setTextColor(Color.parseColor("#25bce6"));
                state.setTextColor(Color.parseColor("#25bce6"));
                state.setText(conditionBean.stateString1);
                icon.setImageResource(conditionBean.resId1);
                itemView.setBackgroundResource(R.drawable.bg_car_condition_item);
            }
            else {
                title.setTextColor(Color.WHITE);
                state.setTextColor(Color.parseColor("#b3ffffff"));
                state.setText(conditionBean.stateString2);
                icon.setImageResource(conditionBean.resId2);
                itemView.setBackgroundResource(R.drawable.bg_car_condition_item_off);
            }
            itemView.setOnClickListener(v -> {

            });
        }
    }

    /**
     * Renders whatever carData holds when task_info arrives.
     */
    private void setCarInfo() {
        initConditionData(carData);
    }

    /**
     * Closes a still-visible loading dialog when the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        dialogDismiss();
    }

    /**
     * Builds a fresh LoadingDialog before each show; nothing happens while one is already showing
     * or when dialog is null.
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
     * Does nothing when the dialog is absent or already hidden, so callers may invoke it on any
     * branch.
     */
    public void dialogDismiss() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    /**
     * Holds the model for one tile: state 1 picks resId1 and stateString1, and any other value
     * picks resId2 and stateString2.
     */
    private class CarConditionBean {
        public String name;
        public int state;
        public int resId1;
        public int resId2;
        public String stateString1;
        public String stateString2;
    }
}
