/*
 * Drives a remote vehicle-control screen: six buttons toggle option panels, one open at a time,
 * and icons inside them send commands for doors, windows, sunroof, air conditioning, engine and
 * car finding. Each command is a JSON POST that carries an access token, timestamp and nonce in
 * headers, plus an Authorization signature from ControlCarSign; the credentials and car id come
 * from SpUtil. A successful reply stores a task id and a command label in static fields. MyHandler
 * then calls getContorlResult repeatedly until the task reaches a final status. Completed air and
 * engine tasks update the panels and the air_state and engine_status values that onClick reads
 * back.
 */
package com.beltenor.incallwatch.fragment;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.beltenor.base.app.ApiRequest;
import com.beltenor.base.app.MySCommonResponseSubscriber;
import com.beltenor.base.base.BaseBean;
import com.beltenor.base.base.BaseFragment;
import com.beltenor.base.bean.ControlResultBean;
import com.beltenor.base.bean.ControlTaskBean;
import com.beltenor.base.utils.ControlCarSign;
import com.beltenor.base.utils.SpUtil;
import com.beltenor.incallwatch.R;
import com.beltenor.incallwatch.widget.LoadingDialog;
import com.beltenor.incallwatch.widget.MyToast;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Description:远程控制
 */
public class ControlFragment extends BaseFragment {
    /**
     * Toggle buttons of the six option panels. Each one is passed to hideAllOptionViewExcept
     * together with its panel, so the scroll check can measure where the button sits on screen.
     */
    private LinearLayout btnLock, btnWindow, btnEngine, btnSkyLight, btnAir, btnSearchCar;

    //车门
    private LinearLayout viewLock;
    private ImageView imgUnlockDoor, imgLockDoor;

    //车窗
    private LinearLayout viewWindow;
    private ImageView imgOpenWindow, imgCloseWindow;

    //天窗
    private LinearLayout viewSkyLight;
    private ImageView imgOpenSkyLight, imgCloseSkyLight;

    //空调
    private LinearLayout viewAir;
    /**
     * Alternative rows inside the air panel. llAirOpen is shown when the stored air_state says off
     * and llAirClose when it says on, so only one of the two actions is offered at a time.
     */
    private LinearLayout llAirOpen, llAirClose;
    private ImageView imgOpenAir, imgCloseAir, imgTemperatureRise, imgTemperatureReduce;
    /**
     * Its progress holds the temperature in whole degrees. onClick raises stored values below 18
     * to 18 before showing them, and the rise and reduce icons step it by one.
     */
    private SeekBar seekBarTemperature;
    private TextView tvTemperature;

    //汽车发动机
    private LinearLayout viewEngine;
    /**
     * Alternative rows inside the engine panel, switched by the stored engine_status string when
     * the panel is opened and again when an engine or air task completes.
     */
    private LinearLayout llEngineOpen, llEngineClose;
    private ImageView imgOpenEngine, imgCloseEngine;

    //寻车
    private LinearLayout viewSearchCar;
    private ImageView imgWhistleLight, imgWhistle, imgLight;

    /**
     * Scrolled by hideAllOptionViewExcept when a newly opened panel's button sits close to the
     * bottom of the screen.
     */
    private ScrollView scrollView;

    private boolean isRunning = false;
    /**
     * Shared loading dialog. The command subscribers show it in onStart, and it stays up through
     * the whole polling phase. It is dismissed only when getContorlResult reaches a final outcome
     * or a request fails.
     */
    private LoadingDialog dialog;

    /**
     * Static so that the static MyHandler can read it when a delayed message fires. Each accepted
     * command overwrites it, so polling always follows the most recent task.
     */
    private static String taskID;
    /**
     * Label of the last accepted command. getContorlResult compares it with OpenEngine,
     * CloseEngine, openAir and closeAir to decide which panel and stored state to update; any
     * other label only produces a toast.
     */
    private static String controlTask;

    private SpUtil spUtil;
    private Gson gson;
    /**
     * Created in initData. Each message 1001 it delivers triggers exactly one result query.
     */
    private MyHandler handler;

    /**
     * Temperature string sent with openAir. It stays empty until a rise or reduce icon is pressed,
     * and an empty value makes openAir send an empty argument object.
     */
    private String airTemp = "";

    /**
     * Looks up every view, registers this fragment as click listener for all panel buttons and
     * action icons, and builds the first loading dialog. onClick dispatches on view id, so a new
     * clickable view needs both a listener here and a case there.
     */
    @Override
    protected void initView() {
        ((TextView) fvbi(R.id.tv_title)).setText("远程控车");
        scrollView = fvbi(R.id.scrollView);

        btnLock = fvbi(R.id.ll_btn_lock);
        btnWindow = fvbi(R.id.ll_btn_window);
        btnEngine = fvbi(R.id.ll_btn_engine);
        btnSkyLight = fvbi(R.id.ll_btn_skylight);
        btnAir = fvbi(R.id.ll_btn_air);
        btnSearchCar = fvbi(R.id.ll_btn_find_car);

        btnLock.setOnClickListener(this);
        btnWindow.setOnClickListener(this);
        btnEngine.setOnClickListener(this);
        btnSkyLight.setOnClickListener(this);
        btnAir.setOnClickListener(this);
        btnSearchCar.setOnClickListener(this);

        //车门
        viewLock = fvbi(R.id.ll_car_door);
        imgUnlockDoor = fvbi(R.id.img_open_door);
        imgLockDoor = fvbi(R.id.img_close_door);
        imgUnlockDoor.setOnClickListener(this);
        imgLockDoor.setOnClickListener(this);

        //车窗
        viewWindow = fvbi(R.id.ll_car_window);
        imgOpenWindow = fvbi(R.id.img_open_window);
        imgCloseWindow = fvbi(R.id.img_close_window);
        imgOpenWindow.setOnClickListener(this);
        imgCloseWindow.setOnClickListener(this);

        //天窗
        viewSkyLight = fvbi(R.id.ll_car_skylight);
        imgOpenSkyLight = fvbi(R.id.img_open_skylight);
        imgCloseSkyLight = fvbi(R.id.img_close_skylight);
        imgOpenSkyLight.setOnClickListener(this);
        imgCloseSkyLight.setOnClickListener(this);

        //空调
        viewAir = fvbi(R.id.ll_car_air);
        seekBarTemperature = fvbi(R.id.seekBar_temperature);
        llAirOpen = fvbi(R.id.ll_air_open);
        llAirClose = fvbi(R.id.ll_air_close);
        imgOpenAir = fvbi(R.id.img_open_air);
        imgCloseAir = fvbi(R.id.img_close_air);
        imgTemperatureRise = fvbi(R.id.iv_temperature_rise);
        imgTemperatureReduce = fvbi(R.id.iv_temperature_reduce);
        tvTemperature = fvbi(R.id.tv_temperature);
        imgTemperatureRise.setOnClickListener(this);
        imgTemperatureReduce.setOnClickListener(this);
        imgOpenAir.setOnClickListener(this);
        imgCloseAir.setOnClickListener(this);

        //寻车
        viewSearchCar = fvbi(R.id.ll_find_car);
        imgWhistleLight = fvbi(R.id.img_find_by_whistle_light);
        imgWhistle = fvbi(R.id.img_find_by_whistle);
        imgLight = fvbi(R.id.img_find_by_light);
        imgWhistleLight.setOnClickListener(this);
        imgWhistle.setOnClickListener(this);
        imgLight.setOnClickListener(this);

        //汽车发动机
        viewEngine = fvbi(R.id.ll_car_engine);
        llEngineOpen = fvbi(R.id.ll_engine_open);
        llEngineClose = fvbi(R.id.ll_engine_close);
        imgOpenEngine = fvbi(R.id.img_open_engine);
        imgCloseEngine = fvbi(R.id.img_close_engine);
        imgOpenEngine.setOnClickListener(this);
        imgCloseEngine.setOnClickListener(this);

        // requireNonNull makes view setup fail at once with a NullPointerException if the fragment
        // has no activity at this point.
        dialog = new LoadingDialog(Objects.requireNonNull(getActivity())).builder("正在执行···");
    }

    /**
     * Creates the handler, Gson and SpUtil. Click handlers and request callbacks use all three, so
     * they must exist before any button is pressed.
     */
    @Override
    protected void initData() {
        // A Handler built with no looper argument binds to the looper of the thread creating it;
        // the subscriber callbacks post message 1001 to it.
        handler = new MyHandler(this);
        gson = new Gson();

        spUtil = SpUtil.getInstance(getActivity());
    }

    /**
     * Layout resource id handed to the base class; the lookups in initView expect the ids defined
     * in this layout.
     */
    @Override
    protected int setLayout() {
        return R.layout.fragment_control;
    }

    /**
     * Handles two groups of ids. The six panel buttons toggle panels, and the air and engine
     * buttons first sync their rows and temperature from SpUtil. Each icon inside a panel calls
     * exactly one command method.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_btn_lock:
                hideAllOptionViewExcept(viewLock, btnLock);
                break;
            case R.id.ll_btn_window:
                hideAllOptionViewExcept(viewWindow, btnWindow);
                break;
            case R.id.ll_btn_skylight:
                hideAllOptionViewExcept(viewSkyLight, btnSkyLight);
                break;
            case R.id.ll_btn_air:
                // air_state 1 means the last completed task left the air on, so the close row is
                // shown. Both 0 and any other value fall back to the open row.
                int state = (int) spUtil.getFromApp("air_state", 0);
                if (state == 1) {
                    llAirClose.setVisibility(View.VISIBLE);
                    llAirOpen.setVisibility(View.GONE);
                } else if (state == 0) {
                    llAirClose.setVisibility(View.GONE);
                    llAirOpen.setVisibility(View.VISIBLE);
                } else {
                    llAirClose.setVisibility(View.GONE);
                    llAirOpen.setVisibility(View.VISIBLE);
                }
                // The stored temperature defaults to 0 when nothing was saved, so the first
                // opening shows 18℃. A stored 24 is shown unchanged, while a stored 0 becomes 18.
                // The clamped value is only displayed, not saved, and airTemp is left untouched.
                int temp = (int) spUtil.getFromApp("air_temp", 0);
                Log.e("temp", "" + temp);
                if (temp < 18) {
                    temp = 18;
                }
                seekBarTemperature.setProgress(temp);
                tvTemperature.setText(temp + "℃");

                hideAllOptionViewExcept(viewAir, btnAir);
                break;
            case R.id.ll_btn_engine:
                // engine_status is stored as a string. "1" shows the close row, while "2", "0"
                // (written after closeAir) or an empty value all show the open row.
                String engineStatus = spUtil.getFromApp("engine_status", "").toString();
                if (engineStatus.equals("1")) {
                    llEngineClose.setVisibility(View.VISIBLE);
                    llEngineOpen.setVisibility(View.GONE);
                } else if (engineStatus.equals("2")) {
                    llEngineClose.setVisibility(View.GONE);
                    llEngineOpen.setVisibility(View.VISIBLE);
                } else {
                    llEngineClose.setVisibility(View.GONE);
                    llEngineOpen.setVisibility(View.VISIBLE);
                }
                hideAllOptionViewExcept(viewEngine, btnEngine);
                break;
            case R.id.ll_btn_find_car:
                hideAllOptionViewExcept(viewSearchCar, btnSearchCar);
                break;
            //车门
            case R.id.img_open_door:
                UnLockDoor();
                break;
            case R.id.img_close_door:
                LockDoor();
                break;
            //车窗
            case R.id.img_open_window:
                windowSlit();
                break;
            case R.id.img_close_window:
                closeWindow();
                break;
            //天窗
            case R.id.img_open_skylight:
                openDormer();
                break;
            case R.id.img_close_skylight:
                closeDormer();
                break;
            //空调
            case R.id.iv_temperature_rise:
                // setProgress keeps the value inside the SeekBar's range, so the progress is read
                // back rather than taken from upProgress; at the upper limit a press changes
                // nothing. For example, 22 becomes 23, which is saved as air_temp and shown as
                // 23℃.
                int upProgress = seekBarTemperature.getProgress() + 1;
                seekBarTemperature.setProgress(upProgress);
                airTemp = seekBarTemperature.getProgress() + "";
                tvTemperature.setText(airTemp + "℃");
                spUtil.saveToApp("air_temp", seekBarTemperature.getProgress());
                // The new temperature is sent at once only while the stored state says the air is
                // on. Otherwise it is only saved, and the next open-air press uses it.
                if ((int) spUtil.getFromApp("air_state", 0) == 1) {//空调是打开时调温度
                    openAir(airTemp);
                }
                break;
            case R.id.iv_temperature_reduce:
                // Same flow downwards; at the SeekBar's minimum the value stays where it is.
                int downProgress = seekBarTemperature.getProgress() - 1;
                seekBarTemperature.setProgress(downProgress);
                airTemp = seekBarTemperature.getProgress() + "";
                tvTemperature.setText(airTemp + "℃");
                spUtil.saveToApp("air_temp", seekBarTemperature.getProgress());
                if ((int) spUtil.getFromApp("air_state", 0) == 1) {//空调是打开时调温度
                    openAir(airTemp);
                }
                break;
            case R.id.img_open_air:
                // airTemp can still be empty here if no adjustment was made since the fragment was
                // created. In that case openAir sends no temperature.
                openAir(airTemp);
                break;
            case R.id.img_close_air:
                closeAir();
                break;
            //汽车发动机
            case R.id.img_open_engine:
                openEngine();
                break;
            case R.id.img_close_engine:
                closeEngine();
                break;
            //寻车
            case R.id.img_find_by_whistle_light:
                remoteSearchCar();
                break;
            case R.id.img_find_by_whistle:
                whistle();
                break;
            case R.id.img_find_by_light:
                flashLight();
                break;
        }
    }

    /**
     * 远程 寻车灯鸣
     * remoteSearchCar
     */
    private void remoteSearchCar() {
        // Builds, signs and posts the remoteSearchCar command. One timestamp reading is used both
        // for the X-VCS-Timestamp header and for the signature, so the two always agree.
        long ts = System.currentTimeMillis();
        Map<String, Object> headersMap = new HashMap<>();
        // access_token and secret_key are read from SpUtil on every call, so a token saved later
        // takes effect on the next command.
        headersMap.put("X-VCS-User-Access-Token", spUtil.getFromApp("access_token", ""));
        headersMap.put("X-VCS-Timestamp", ts);
        headersMap.put("X-VCS-Nonce", "WYYL");

        Map<String, Object> values = new HashMap<>();
        // mapArgsJson is a string field holding JSON text. Commands without arguments send the
        // literal empty object.
        values.put("mapArgsJson", "{}");
        values.put("senderType", "APP");
        values.put("cmd", "remoteSearchCar");
        values.put("carId", spUtil.getFromApp("watch_car_id", ""));

        Log.i(TAG, "map:" + values);
        // The JSON signed here and strEntity below are both serialised from the same unchanged
        // map, so the signature covers the body that is sent. Changing values between the two
        // calls would break that match. The query argument is null because this is a POST with a
        // JSON body.
        String sign = ControlCarSign.verifySign(headersMap, gson.toJson(values), null, "POST",
                "/openc-apigw/vrtm-agent/api/v2/open/car-control/remoteSearchCar", ts,
                spUtil.getFromApp("secret_key", "").toString());
        // Authorization is added only after signing, so it is absent from the headers map that
        // verifySign receives.
        headersMap.put("Authorization", sign);

        String strEntity = gson.toJson(values);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),
                strEntity);


        // The subscriber drives the first phase. onStart shows the loading dialog, onNext either
        // hands over to polling or ends with a toast, and onError closes the dialog.
        ApiRequest.remoteSearchCar(headersMap, requestBody, new MySCommonResponseSubscriber<BaseBean>(getActivity()) {
            @Override
            protected void onStart() {
                super.onStart();
                // The dialog is recreated if it is null or closed (a closed LoadingDialog cannot be
                // shown again), so the onError and onNext callbacks can use it.
                if (dialog == null || !dialog.isShowing()) {
                    dialog = new LoadingDialog(Objects.requireNonNull(getActivity())).builder("正在执行···");
                }
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i(TAG, "Throwable:" + e.toString());
                // The base subscriber's onError runs first and then the dialog closes. No poll is
                // scheduled, so the operation ends here.
                super.onError(e);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onNext(BaseBean baseBean) {
                Log.i(TAG, "remoteSearchCar:" + gson.toJson(baseBean));
                // Polling starts only when the code is zero and the success flag is set. Any other
                // reply closes the dialog and shows the server message for five seconds.
                if (baseBean.getCode() == 0 && baseBean.isSuccess()) {
                    // data arrives as a generic value, so it is written back to JSON and parsed
                    // again to get a typed ControlTaskBean.
                    ControlTaskBean bean = gson.fromJson(gson.toJson(baseBean.getData()), ControlTaskBean.class);
                    taskID = bean.getTaskId();
                    controlTask = "remoteSearchCar";
                    // The first result query runs one second later. The dialog is left open here,
                    // and getContorlResult closes it.
                    handler.sendEmptyMessageDelayed(1001, 1000);
                } else {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    new MyToast(Objects.requireNonNull(getActivity())).builder(baseBean.getMsg()).show(5 * 1000);
                }
            }
        });
    }


    /**
     * 闪车灯
     * flashLight
     */
    private void flashLight() {
        // Same request pattern as remoteSearchCar, with cmd FlashLight and the flashLight path.
        // The path given to verifySign is part of what is signed, so it must be kept in step with
        // the endpoint that ApiRequest.flashLight calls.
        long ts = System.currentTimeMillis();
        Map<String, Object> headersMap = new HashMap<>();
        headersMap.put("X-VCS-User-Access-Token", spUtil.getFromApp("access_token", ""));
        headersMap.put("X-VCS-Timestamp", ts);
        headersMap.put("X-VCS-Nonce", "WYYL");

        Map<String, Object> values = new HashMap<>();
        values.put("mapArgsJson", "{}");
        values.put("senderType", "APP");
        values.put("cmd", "FlashLight");
        values.put("carId", spUtil.getFromApp("watch_car_id", ""));

        Log.i(TAG, "map:" + values);

        String sign = ControlCarSign.verifySign(headersMap, gson.toJson(values), null, "POST",
                "/openc-apigw/vrtm-agent/api/v2/open/car-control/flashLight", ts,
                spUtil.getFromApp("secret_key", "").toString());
        headersMap.put("Authorization", sign);

        String strEntity = gson.toJson(values);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),
                strEntity);


        ApiRequest.flashLight(headersMap, requestBody, new MySCommonResponseSubscriber<BaseBean>(getActivity()) {
            @Override
            protected void onStart() {
                super.onStart();
                // If a dialog is already showing from a command still being polled, it is kept and
                // reused, so one dialog spans back-to-back commands.
                if (dialog == null || !dialog.isShowing()) {
                    dialog = new LoadingDialog(Objects.requireNonNull(getActivity())).builder("正在执行···");
                }
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i(TAG, "Throwable:" + e.toString());
                super.onError(e);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onNext(BaseBean baseBean) {
                Log.i(TAG, "flashLight:" + gson.toJson(baseBean));
                if (baseBean.getCode() == 0 && baseBean.isSuccess()) {
                    ControlTaskBean bean = gson.fromJson(gson.toJson(baseBean.getData()), ControlTaskBean.class);
                    taskID = bean.getTaskId();
                    // FlashLight matches none of the four labels that getContorlResult acts on, so
                    // completion only shows a toast.
                    controlTask = "FlashLight";
                    handler.sendEmptyMessageDelayed(1001, 1000);
                } else {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    new MyToast(Objects.requireNonNull(getActivity())).builder(baseBean.getMsg()).show(5 * 1000);
                }
            }
        });
    }

    /**
     * 车鸣笛
     * whistle
     */
    private void whistle() {
        // Sounds the horn with cmd Whistle, signed against the path ending in whistle; the request
        // structure matches the other commands.
        long ts = System.currentTimeMillis();
        Map<String, Object> headersMap = new HashMap<>();
        headersMap.put("X-VCS-User-Access-Token", spUtil.getFromApp("access_token", ""));
        headersMap.put("X-VCS-Timestamp", ts);
        headersMap.put("X-VCS-Nonce", "WYYL");

        // carId defaults to an empty string when no car id has been stored, and the request is
        // still sent with that value.
        Map<String, Object> values = new HashMap<>();
        values.put("mapArgsJson", "{}");
        values.put("senderType", "APP");
        values.put("cmd", "Whistle");
        values.put("carId", spUtil.getFromApp("watch_car_id", ""));

        Log.i(TAG, "map:" + values);

        String sign = ControlCarSign.verifySign(headersMap, gson.toJson(values), null, "POST",
                "/openc-apigw/vrtm-agent/api/v2/open/car-control/whistle", ts,
                spUtil.getFromApp("secret_key", "").toString());
        headersMap.put("Authorization", sign);

        String strEntity = gson.toJson(values);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),
                strEntity);


        ApiRequest.whistle(headersMap, requestBody, new MySCommonResponseSubscriber<BaseBean>(getActivity()) {
            @Override
            protected void onStart() {
                super.onStart();
                if (dialog == null || !dialog.isShowing()) {
                    dialog = new LoadingDialog(Objects.requireNonNull(getActivity())).builder("正在执行···");
                }
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i(TAG, "Throwable:" + e.toString());
                super.onError(e);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onNext(BaseBean baseBean) {
                Log.i(TAG, "whistle:" + gson.toJson(baseBean));
                if (baseBean.getCode() == 0 && baseBean.isSuccess()) {
                    ControlTaskBean bean = gson.fromJson(gson.toJson(baseBean.getData()), ControlTaskBean.class);
                    taskID = bean.getTaskId();
                    controlTask = "Whistle";
                    // A poll still queued for an earlier task is not removed here. Because
                    // handleMessage reads taskID only when it fires, that older message would
                    // query this new task.
                    handler.sendEmptyMessageDelayed(1001, 1000);
                } else {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    new MyToast(Objects.requireNonNull(getActivity())).builder(baseBean.getMsg()).show(5 * 1000);
                }
            }
        });
    }

    /**
     * 集控开启车门
     * UnLockDoor
     */
    private void UnLockDoor() {
        // Unlocks the doors with cmd UnLockDoor. The signed path ends in unLockDoor, with a
        // lower-case first letter unlike the cmd value.
        long ts = System.currentTimeMillis();
        Map<String, Object> headersMap = new HashMap<>();
        headersMap.put("X-VCS-User-Access-Token", spUtil.getFromApp("access_token", ""));
        headersMap.put("X-VCS-Timestamp", ts);
        headersMap.put("X-VCS-Nonce", "WYYL");

        Map<String, Object> values = new HashMap<>();
        values.put("mapArgsJson", "{}");
        values.put("senderType", "APP");
        values.put("cmd", "UnLockDoor");
        values.put("carId", spUtil.getFromApp("watch_car_id", ""));

        Log.i(TAG, "map:" + values);

        String sign = ControlCarSign.verifySign(headersMap, gson.toJson(values), null, "POST",
                "/openc-apigw/vrtm-agent/api/v2/open/car-control/unLockDoor", ts,
                spUtil.getFromApp("secret_key", "").toString());
        headersMap.put("Authorization", sign);

        String strEntity = gson.toJson(values);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),
                strEntity);


        ApiRequest.unLockDoor(headersMap, requestBody, new MySCommonResponseSubscriber<BaseBean>(getActivity()) {
            @Override
            protected void onStart() {
                super.onStart();
                if (dialog == null || !dialog.isShowing()) {
                    dialog = new LoadingDialog(Objects.requireNonNull(getActivity())).builder("正在执行···");
                }
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i(TAG, "Throwable:" + e.toString());
                super.onError(e);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onNext(BaseBean baseBean) {
                Log.i(TAG, "UnLockDoor:" + gson.toJson(baseBean));
                if (baseBean.getCode() == 0 && baseBean.isSuccess()) {
                    ControlTaskBean bean = gson.fromJson(gson.toJson(baseBean.getData()), ControlTaskBean.class);
                    taskID = bean.getTaskId();
                    controlTask = "UnLockDoor";
                    handler.sendEmptyMessageDelayed(1001, 1000);
                } else {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    new MyToast(Objects.requireNonNull(getActivity())).builder(baseBean.getMsg()).show(5 * 1000);
                }
            }
        });
    }

    /**
     * 集控车门锁止
     * LockDoor
     */
    private void LockDoor() {
        // Locks the doors with cmd LockDoor and the lockDoor path. Completion updates no panel,
        // only a toast.
        long ts = System.currentTimeMillis();
        Map<String, Object> headersMap = new HashMap<>();
        headersMap.put("X-VCS-User-Access-Token", spUtil.getFromApp("access_token", ""));
        headersMap.put("X-VCS-Timestamp", ts);
        headersMap.put("X-VCS-Nonce", "WYYL");

        Map<String, Object> values = new HashMap<>();
        values.put("mapArgsJson", "{}");
        values.put("senderType", "APP");
        values.put("cmd", "LockDoor");
        values.put("carId", spUtil.getFromApp("watch_car_id", ""));

        Log.i(TAG, "map:" + values);

        String sign = ControlCarSign.verifySign(headersMap, gson.toJson(values), null, "POST",
                "/openc-apigw/vrtm-agent/api/v2/open/car-control/lockDoor", ts,
                spUtil.getFromApp("secret_key", "").toString());
        headersMap.put("Authorization", sign);

        String strEntity = gson.toJson(values);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),
                strEntity);


        ApiRequest.lockDoor(headersMap, requestBody, new MySCommonResponseSubscriber<BaseBean>(getActivity()) {
            @Override
            protected void onStart() {
                super.onStart();
                if (dialog == null || !dialog.isShowing()) {
                    dialog = new LoadingDialog(Objects.requireNonNull(getActivity())).builder("正在执行···");
                }
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i(TAG, "Throwable:" + e.toString());
                super.onError(e);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onNext(BaseBean baseBean) {
                Log.i(TAG, "LockDoor:" + gson.toJson(baseBean));
                if (baseBean.getCode() == 0 && baseBean.isSuccess()) {
                    ControlTaskBean bean = gson.fromJson(gson.toJson(baseBean.getData()), ControlTaskBean.class);
                    taskID = bean.getTaskId();
                    controlTask = "LockDoor";
                    handler.sendEmptyMessageDelayed(1001, 1000);
                } else {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    new MyToast(Objects.requireNonNull(getActivity())).builder(baseBean.getMsg()).show(5 * 1000);
                }
            }
        });
    }

    /**
     * 开空调
     */
    private void openAir(String temperature) {
        // Sends openAir, optionally with a temperature. It is also called from the rise and reduce
        // icons to change the temperature while the air is already on.
        long ts = System.currentTimeMillis();
        Map<String, Object> headersMap = new HashMap<>();
        headersMap.put("X-VCS-User-Access-Token", spUtil.getFromApp("access_token", ""));
        headersMap.put("X-VCS-Timestamp", ts);
        headersMap.put("X-VCS-Nonce", "WYYL");

        Map<String, Object> values = new HashMap<>();
        Map<String, Object> mapArgsJson = new HashMap<>();
        // The argument map is always built, but only the check below decides whether it is sent.
        mapArgsJson.put("temperature", temperature);
        Log.e(TAG, "sign:" + gson.toJson(mapArgsJson));
        if (temperature.equals("")) {
            values.put("mapArgsJson", "{}");
        } else {
            // Example: temperature 23 gives mapArgsJson as the string {"temperature":"23"}.
            // Because that is a string value inside values, the final body carries it as escaped
            // JSON text, and the temperature is a string, not a number.
            values.put("mapArgsJson", gson.toJson(mapArgsJson));
        }
        values.put("senderType", "APP");
        values.put("cmd", "openAir");
        values.put("carId", spUtil.getFromApp("watch_car_id", ""));

        Log.i(TAG, "map:" + values);
        String sign = ControlCarSign.verifySign(headersMap, gson.toJson(values), null, "POST",
                "/openc-apigw/vrtm-agent/api/v2/open/car-control/openAir", ts,
                spUtil.getFromApp("secret_key", "").toString());
        headersMap.put("Authorization", sign);

        String strEntity = gson.toJson(values);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),
                strEntity);

        ApiRequest.openAir(headersMap, requestBody, new MySCommonResponseSubscriber<BaseBean>(getActivity()) {
            @Override
            protected void onStart() {
                super.onStart();
                if (dialog == null || !dialog.isShowing()) {
                    dialog = new LoadingDialog(Objects.requireNonNull(getActivity())).builder("正在执行···");
                }
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i(TAG, "Throwable:" + e.toString());
                super.onError(e);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onNext(BaseBean baseBean) {
                Log.i(TAG, "openAir:" + gson.toJson(baseBean));
                if (baseBean.getCode() == 0 && baseBean.isSuccess()) {
                    ControlTaskBean bean = gson.fromJson(gson.toJson(baseBean.getData()), ControlTaskBean.class);
                    taskID = bean.getTaskId();
                    controlTask = "openAir";
                    // On completion this label makes getContorlResult save air_state 1 and
                    // engine_status "1" and switch the air panel to its close row.
                    handler.sendEmptyMessageDelayed(1001, 1000);
                } else {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    new MyToast(Objects.requireNonNull(getActivity())).builder(baseBean.getMsg()).show(5 * 1000);
                }
            }
        });
    }

    /**
     * 关空调
     * closeAir
     */
    private void closeAir() {
        // Turns the air off. No temperature is sent, even if one is stored.
        long ts = System.currentTimeMillis();
        Map<String, Object> headersMap = new HashMap<>();
        headersMap.put("X-VCS-User-Access-Token", spUtil.getFromApp("access_token", ""));
        headersMap.put("X-VCS-Timestamp", ts);
        headersMap.put("X-VCS-Nonce", "WYYL");

        Map<String, Object> values = new HashMap<>();
        values.put("mapArgsJson", "{}");
        values.put("senderType", "APP");
        values.put("cmd", "closeAir");
        values.put("carId", spUtil.getFromApp("watch_car_id", ""));

        Log.i(TAG, "map:" + values);

        String sign = ControlCarSign.verifySign(headersMap, gson.toJson(values), null, "POST",
                "/openc-apigw/vrtm-agent/api/v2/open/car-control/closeAir", ts,
                spUtil.getFromApp("secret_key", "").toString());
        headersMap.put("Authorization", sign);

        String strEntity = gson.toJson(values);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),
                strEntity);

        ApiRequest.closeAir(headersMap, requestBody, new MySCommonResponseSubscriber<BaseBean>(getActivity()) {
            @Override
            protected void onStart() {
                super.onStart();
                if (dialog == null || !dialog.isShowing()) {
                    dialog = new LoadingDialog(Objects.requireNonNull(getActivity())).builder("正在执行···");
                }
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i(TAG, "Throwable:" + e.toString());
                super.onError(e);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onNext(BaseBean baseBean) {
                Log.i(TAG, "closeAir:" + gson.toJson(baseBean));
                if (baseBean.getCode() == 0 && baseBean.isSuccess()) {
                    ControlTaskBean bean = gson.fromJson(gson.toJson(baseBean.getData()), ControlTaskBean.class);
                    taskID = bean.getTaskId();
                    controlTask = "closeAir";
                    // On completion getContorlResult saves air_state 0 and engine_status "0".
                    // onClick later shows the engine's open row for "0", just as for "2".
                    handler.sendEmptyMessageDelayed(1001, 1000);
                } else {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    new MyToast(Objects.requireNonNull(getActivity())).builder(baseBean.getMsg()).show(5 * 1000);
                }
            }
        });
    }

    /**
     * 集控开启车机
     * openEngine
     */
    private void openEngine() {
        // Starts the engine with cmd OpenEngine. Completion saves engine_status "1" and swaps the
        // engine panel to its close row.
        long ts = System.currentTimeMillis();
        Map<String, Object> headersMap = new HashMap<>();
        headersMap.put("X-VCS-User-Access-Token", spUtil.getFromApp("access_token", ""));
        headersMap.put("X-VCS-Timestamp", ts);
        headersMap.put("X-VCS-Nonce", "WYYL");

        Map<String, Object> values = new HashMap<>();
        values.put("mapArgsJson", "{}");
        values.put("senderType", "APP");
        values.put("cmd", "OpenEngine");
        values.put("carId", spUtil.getFromApp("watch_car_id", ""));

        Log.i(TAG, "map:" + values);

        String sign = ControlCarSign.verifySign(headersMap, gson.toJson(values), null, "POST",
                "/openc-apigw/vrtm-agent/api/v2/open/car-control/openEngine", ts,
                spUtil.getFromApp("secret_key", "").toString());
        headersMap.put("Authorization", sign);

        String strEntity = gson.toJson(values);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),
                strEntity);

        ApiRequest.openEngine(headersMap, requestBody, new MySCommonResponseSubscriber<BaseBean>(getActivity()) {

            @Override
            protected void onStart() {
                super.onStart();
                if (dialog == null || !dialog.isShowing()) {
                    dialog = new LoadingDialog(Objects.requireNonNull(getActivity())).builder("正在执行···");
                }
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i(TAG, "Throwable:" + e.toString());
                super.onError(e);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onNext(BaseBean baseBean) {
                Log.i(TAG, "OpenEngine:" + gson.toJson(baseBean));
                if (baseBean.getCode() == 0 && baseBean.isSuccess()) {
                    ControlTaskBean bean = gson.fromJson(gson.toJson(baseBean.getData()), ControlTaskBean.class);
                    taskID = bean.getTaskId();
                    controlTask = "OpenEngine";
                    handler.sendEmptyMessageDelayed(1001, 1000);
                } else {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    new MyToast(Objects.requireNonNull(getActivity())).builder(baseBean.getMsg()).show(5 * 1000);
                }
            }
        });
    }

    /**
     * 集控关闭车机
     * CloseEngine
     */
    private void closeEngine() {
        // Stops the engine with cmd CloseEngine. Completion saves engine_status "2" and also
        // resets air_state to 0, so the air panel offers its open row next time.
        long ts = System.currentTimeMillis();
        Map<String, Object> headersMap = new HashMap<>();
        headersMap.put("X-VCS-User-Access-Token", spUtil.getFromApp("access_token", ""));
        headersMap.put("X-VCS-Timestamp", ts);
        headersMap.put("X-VCS-Nonce", "WYYL");

        Map<String, Object> values = new HashMap<>();
        values.put("mapArgsJson", "{}");
        values.put("senderType", "APP");
        values.put("cmd", "CloseEngine");
        values.put("carId", spUtil.getFromApp("watch_car_id", ""));

        Log.i(TAG, "map:" + values);

        String sign = ControlCarSign.verifySign(headersMap, gson.toJson(values), null, "POST",
                "/openc-apigw/vrtm-agent/api/v2/open/car-control/closeEngine", ts,
                spUtil.getFromApp("secret_key", "").toString());
        headersMap.put("Authorization", sign);

        String strEntity = gson.toJson(values);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),
                strEntity);

        ApiRequest.closeEngine(headersMap, requestBody, new MySCommonResponseSubscriber<BaseBean>(getActivity()) {
            @Override
            protected void onStart() {
                super.onStart();
                if (dialog == null || !dialog.isShowing()) {
                    dialog = new LoadingDialog(Objects.requireNonNull(getActivity())).builder("正在执行···");
                }
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i(TAG, "Throwable:" + e.toString());
                super.onError(e);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onNext(BaseBean baseBean) {
                Log.i(TAG, "closeEngine:" + gson.toJson(baseBean));
                if (baseBean.getCode() == 0 && baseBean.isSuccess()) {
                    ControlTaskBean bean = gson.fromJson(gson.toJson(baseBean.getData()), ControlTaskBean.class);
                    taskID = bean.getTaskId();
                    controlTask = "CloseEngine";
                    handler.sendEmptyMessageDelayed(1001, 1000);
                } else {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    new MyToast(Objects.requireNonNull(getActivity())).builder(baseBean.getMsg()).show(5 * 1000);
                }
            }
        });
    }

    /**
     * 关车窗
     * closeWindow
     */
    private void closeWindow() {
        // Closes the windows with cmd closeWindow. This label leaves all panel state unchanged.
        long ts = System.currentTimeMillis();
        Map<String, Object> headersMap = new HashMap<>();
        headersMap.put("X-VCS-User-Access-Token", spUtil.getFromApp("access_token", ""));
        headersMap.put("X-VCS-Timestamp", ts);
        headersMap.put("X-VCS-Nonce", "WYYL");

        Map<String, Object> values = new HashMap<>();
        values.put("mapArgsJson", "{}");
        values.put("senderType", "APP");
        values.put("cmd", "closeWindow");
        values.put("carId", spUtil.getFromApp("watch_car_id", ""));

        Log.i(TAG, "map:" + values);

        String sign = ControlCarSign.verifySign(headersMap, gson.toJson(values), null, "POST",
                "/openc-apigw/vrtm-agent/api/v2/open/car-control/closeWindow", ts,
                spUtil.getFromApp("secret_key", "").toString());
        headersMap.put("Authorization", sign);

        String strEntity = gson.toJson(values);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),
                strEntity);

        ApiRequest.closeWindow(headersMap, requestBody, new MySCommonResponseSubscriber<BaseBean>(getActivity()) {
            @Override
            protected void onStart() {
                super.onStart();
                if (dialog == null || !dialog.isShowing()) {
                    dialog = new LoadingDialog(Objects.requireNonNull(getActivity())).builder("正在执行···");
                }
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i(TAG, "Throwable:" + e.toString());
                super.onError(e);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onNext(BaseBean baseBean) {
                Log.i(TAG, "closeWindow:" + gson.toJson(baseBean));
                if (baseBean.getCode() == 0 && baseBean.isSuccess()) {
                    ControlTaskBean bean = gson.fromJson(gson.toJson(baseBean.getData()), ControlTaskBean.class);
                    taskID = bean.getTaskId();
                    controlTask = "closeWindow";
                    handler.sendEmptyMessageDelayed(1001, 1000);
                } else {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    new MyToast(Objects.requireNonNull(getActivity())).builder(baseBean.getMsg()).show(5 * 1000);
                }
            }
        });
    }

    /**
     * 开车窗
     * windowSlit
     */
    private void windowSlit() {
        // Opens the windows by sending cmd WindowSlit to the windowSlit path.
        long ts = System.currentTimeMillis();
        Map<String, Object> headersMap = new HashMap<>();
        headersMap.put("X-VCS-User-Access-Token", spUtil.getFromApp("access_token", ""));
        headersMap.put("X-VCS-Timestamp", ts);
        headersMap.put("X-VCS-Nonce", "WYYL");

        Map<String, Object> values = new HashMap<>();
        values.put("mapArgsJson", "{}");
        values.put("senderType", "APP");
        values.put("cmd", "WindowSlit");
        values.put("carId", spUtil.getFromApp("watch_car_id", ""));

        Log.i(TAG, "map:" + values);

        String sign = ControlCarSign.verifySign(headersMap, gson.toJson(values), null, "POST",
                "/openc-apigw/vrtm-agent/api/v2/open/car-control/windowSlit", ts,
                spUtil.getFromApp("secret_key", "").toString());
        headersMap.put("Authorization", sign);

        String strEntity = gson.toJson(values);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),
                strEntity);

        ApiRequest.windowSlit(headersMap, requestBody, new MySCommonResponseSubscriber<BaseBean>(getActivity()) {
            @Override
            protected void onStart() {
                super.onStart();
                if (dialog == null || !dialog.isShowing()) {
                    dialog = new LoadingDialog(Objects.requireNonNull(getActivity())).builder("正在执行···");
                }
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i(TAG, "Throwable:" + e.toString());
                super.onError(e);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onNext(BaseBean baseBean) {
                Log.i(TAG, "windowSlit:" + gson.toJson(baseBean));
                if (baseBean.getCode() == 0 && baseBean.isSuccess()) {
                    ControlTaskBean bean = gson.fromJson(gson.toJson(baseBean.getData()), ControlTaskBean.class);
                    taskID = bean.getTaskId();
                    controlTask = "WindowSlit";
                    handler.sendEmptyMessageDelayed(1001, 1000);
                } else {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    new MyToast(Objects.requireNonNull(getActivity())).builder(baseBean.getMsg()).show(5 * 1000);
                }
            }
        });
    }

    /**
     * 关天窗
     * closeDormer
     */
    private void closeDormer() {
        // Closes the sunroof. The cmd is CloseDormer while the label kept for polling is
        // closeDormer; only the cmd value is signed and sent.
        long ts = System.currentTimeMillis();
        Map<String, Object> headersMap = new HashMap<>();
        headersMap.put("X-VCS-User-Access-Token", spUtil.getFromApp("access_token", ""));
        headersMap.put("X-VCS-Timestamp", ts);
        headersMap.put("X-VCS-Nonce", "WYYL");

        Map<String, Object> values = new HashMap<>();
        values.put("mapArgsJson", "{}");
        values.put("senderType", "APP");
        values.put("cmd", "CloseDormer");
        values.put("carId", spUtil.getFromApp("watch_car_id", ""));

        Log.i(TAG, "map:" + values);

        String sign = ControlCarSign.verifySign(headersMap, gson.toJson(values), null, "POST",
                "/openc-apigw/vrtm-agent/api/v2/open/car-control/closeDormer", ts,
                spUtil.getFromApp("secret_key", "").toString());
        headersMap.put("Authorization", sign);

        String strEntity = gson.toJson(values);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),
                strEntity);

        ApiRequest.closeDormer(headersMap, requestBody, new MySCommonResponseSubscriber<BaseBean>(getActivity()) {
            @Override
            protected void onStart() {
                super.onStart();
                if (dialog == null || !dialog.isShowing()) {
                    dialog = new LoadingDialog(Objects.requireNonNull(getActivity())).builder("正在执行···");
                }
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i(TAG, "Throwable:" + e.toString());
                super.onError(e);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onNext(BaseBean baseBean) {
                Log.i(TAG, "closeDormer:" + gson.toJson(baseBean));
                if (baseBean.getCode() == 0 && baseBean.isSuccess()) {
                    ControlTaskBean bean = gson.fromJson(gson.toJson(baseBean.getData()), ControlTaskBean.class);
                    taskID = bean.getTaskId();
                    controlTask = "closeDormer";
                    handler.sendEmptyMessageDelayed(1001, 1000);
                } else {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    new MyToast(Objects.requireNonNull(getActivity())).builder(baseBean.getMsg()).show(5 * 1000);
                }
            }
        });
    }

    /**
     * 开天窗
     * openDormer
     */
    private void openDormer() {
        // Opens the sunroof with cmd openDormer and the openDormer path.
        long ts = System.currentTimeMillis();
        Map<String, Object> headersMap = new HashMap<>();
        headersMap.put("X-VCS-User-Access-Token", spUtil.getFromApp("access_token", ""));
        headersMap.put("X-VCS-Timestamp", ts);
        headersMap.put("X-VCS-Nonce", "WYYL");

        Map<String, Object> values = new HashMap<>();
        values.put("mapArgsJson", "{}");
        values.put("senderType", "APP");
        values.put("cmd", "openDormer");
        values.put("carId", spUtil.getFromApp("watch_car_id", ""));

        Log.i(TAG, "map:" + values);

        String sign = ControlCarSign.verifySign(headersMap, gson.toJson(values), null, "POST",
                "/openc-apigw/vrtm-agent/api/v2/open/car-control/openDormer", ts,
                spUtil.getFromApp("secret_key", "").toString());
        headersMap.put("Authorization", sign);

        String strEntity = gson.toJson(values);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),
                strEntity);

        ApiRequest.openDormer(headersMap, requestBody, new MySCommonResponseSubscriber<BaseBean>(getActivity()) {
            @Override
            protected void onStart() {
                super.onStart();
                if (dialog == null || !dialog.isShowing()) {
                    dialog = new LoadingDialog(Objects.requireNonNull(getActivity())).builder("正在执行···");
                }
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i(TAG, "Throwable:" + e.toString());
                super.onError(e);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onNext(BaseBean baseBean) {
                Log.i(TAG, "openDormer:" + gson.toJson(baseBean));
                if (baseBean.getCode() == 0 && baseBean.isSuccess()) {
                    ControlTaskBean bean = gson.fromJson(gson.toJson(baseBean.getData()), ControlTaskBean.class);
                    taskID = bean.getTaskId();
                    controlTask = "openDormer";
                    // Unlike the other commands, the first result query is queued immediately
                    // instead of one second later.
                    handler.sendEmptyMessage(1001);
                } else {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    new MyToast(Objects.requireNonNull(getActivity())).builder(baseBean.getMsg()).show(5 * 1000);
                }
            }
        });
    }

    /**
     * 查询控制结果
     * initialized / running: 继续查询
     * completed: 执行成功
     * 其他: 执行失败
     */
    private void getContorlResult(String taskId) {
        // Queries the status of one task with a signed GET. taskId comes from MyHandler, which
        // reads the static taskID when the message is handled.
        long ts = System.currentTimeMillis();
        Map<String, Object> headersMap = new HashMap<>();
        headersMap.put("X-VCS-User-Access-Token", spUtil.getFromApp("access_token", ""));
        headersMap.put("X-VCS-Timestamp", ts);
        headersMap.put("X-VCS-Nonce", "WYYL");
        Map<String, Object> values = new HashMap<>();
        values.put("taskId", taskId);

        Log.i(TAG, "map:" + values);
        // For the GET, the query map is signed instead of a body. The same map goes to ApiRequest
        // as request parameters, so the signed and sent query stay identical.
        String sign = ControlCarSign.verifySign(headersMap, null, values, "GET",
                "/openc-apigw/vrtm-agent/api/v2/open/car-control/get-control-result", ts,
                spUtil.getFromApp("secret_key", "").toString());
        headersMap.put("Authorization", sign);

        // There is no onStart override. Polling reuses the dialog the command left open and shows
        // nothing new if it is already closed.
        ApiRequest.getControlResult(headersMap, values, new MySCommonResponseSubscriber<BaseBean>(getActivity()) {
            @Override
            public void onError(Throwable e) {
                Log.i(TAG, "Throwable:" + e.toString());
                // A network or parsing failure stops polling: any queued 1001 message is removed
                // before the dialog closes.
                handler.removeMessages(1001);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                super.onError(e);
            }

            @Override
            public void onNext(BaseBean baseBean) {
                Log.i(TAG, "getContorlResult:" + gson.toJson(baseBean));
                // Only the code is checked here, not the success flag that the command replies
                // must also have.
                if (baseBean.getCode() == 0) {
                    ControlResultBean bean = gson.fromJson(gson.toJson(baseBean.getData()), ControlResultBean.class);
                    // initialized and running mean the task has not finished. Every other status
                    // is final, and completed is the only successful one.
                    if (!bean.getCmdStatus().equals("initialized") && !bean.getCmdStatus().equals("running")) {
                        if (bean.getCmdStatus().equals("completed")) {
                            handler.removeMessages(1001);
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            // The four label checks are separate ifs. At most one matches, because
                            // controlTask holds a single label.
                            if (controlTask.equals("OpenEngine")) {
                                llEngineClose.setVisibility(View.VISIBLE);
                                llEngineOpen.setVisibility(View.GONE);
                                spUtil.saveToApp("engine_status", "1");
                            }
                            if (controlTask.equals("CloseEngine")) {
                                llEngineClose.setVisibility(View.GONE);
                                llEngineOpen.setVisibility(View.VISIBLE);
                                spUtil.saveToApp("engine_status", "2");
                                spUtil.saveToApp("air_state", 0);

                            }
                            if (controlTask.equals("openAir")) {
                                llAirClose.setVisibility(View.VISIBLE);
                                llAirOpen.setVisibility(View.GONE);
                                spUtil.saveToApp("air_state", 1);
                                spUtil.saveToApp("engine_status", "1");
                            }
                            if (controlTask.equals("closeAir")) {
                                llAirClose.setVisibility(View.GONE);
                                llAirOpen.setVisibility(View.VISIBLE);
                                spUtil.saveToApp("air_state", 0);
                                spUtil.saveToApp("engine_status", "0");
                            }
                            // An empty server message is replaced by a default success text.
                            // Success toasts last 1.5 seconds, failure toasts 5 seconds.
                            String msg = bean.getMsg();
                            if (bean.getMsg().equals("")) {
                                msg = "指令执行成功";
                            }

                            new MyToast(Objects.requireNonNull(getActivity())).builder(msg).show(1500);

                        } else {
                            // A final status other than completed stops polling and shows the
                            // server message. Stored panel states are left unchanged.
                            handler.removeMessages(1001);
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            String msg = bean.getMsg();
                            new MyToast(Objects.requireNonNull(getActivity())).builder(msg).show(5 * 1000);
                        }
                    } else {
                        // Still in progress, so the next query is queued with no delay. The
                        // polling rate is then set by how long each request takes, not by a timer.
                        handler.sendEmptyMessageDelayed(1001, 0);
                    }
                } else {
                    Log.e(TAG, "getContorlResult:1001");
                    // A non-zero code (e.g. an expired token or an unknown task) ends polling like
                    // a failed status does.
                    handler.removeMessages(1001);
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    new MyToast(Objects.requireNonNull(getActivity())).builder(baseBean.getMsg()).show(5 * 1000);
                }
            }
        });
    }

    /**
     * 隐藏控车选项
     */

    private void hideAllOptionViewExcept(View v, View btn) {
        // Tapping the button of an open panel closes it, and tapping any other button opens that
        // panel. Either way every other panel is hidden below, so at most one is visible.
        if (v.getVisibility() == View.VISIBLE) {
            v.setVisibility(View.GONE);
        } else {
            v.setVisibility(View.VISIBLE);
            // The listener waits for the next layout pass, because the button's new screen
            // position is only known after the panel has been laid out.
            v.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v1, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // Runs once per opening: it removes itself, so listeners do not pile up.
                    v1.removeOnLayoutChangeListener(this);
                    // Example: on a display 1920 pixels high, a button whose visible bottom is at
                    // 1850 leaves a gap of 70. That is below 100, so the view scrolls down by 250
                    // pixels; at 1800 the gap is 120 and nothing scrolls.
                    int heightPixels = getResources().getDisplayMetrics().heightPixels;
                    Rect rectangle = new Rect();
                    btn.getGlobalVisibleRect(rectangle);
                    // 按钮靠近屏幕底部时向下滚动
                    if (heightPixels - rectangle.bottom < 100) {
                        scrollView.smoothScrollBy(0, 250);
                    }
                }
            });
        }

        // Panels are compared by view id, so each panel needs a distinct id. The panel passed in
        // keeps the state set above.
        if (v.getId() != viewLock.getId()) {
            viewLock.setVisibility(View.GONE);
        }
        if (v.getId() != viewWindow.getId()) {
            viewWindow.setVisibility(View.GONE);
        }

        if (v.getId() != viewSkyLight.getId()) {
            viewSkyLight.setVisibility(View.GONE);
        }
        if (v.getId() != viewAir.getId()) {
            viewAir.setVisibility(View.GONE);
        }

        if (v.getId() != viewSearchCar.getId()) {
            viewSearchCar.setVisibility(View.GONE);
        }
        if (v.getId() != viewEngine.getId()) {
            viewEngine.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the fragment through a WeakReference so that queued delayed messages do not keep it
     * alive. A message that arrives after the fragment has been collected does nothing.
     */
    private static class MyHandler extends Handler {
        private WeakReference<ControlFragment> mWeakReference;

        public MyHandler(ControlFragment fragment) {
            mWeakReference = new WeakReference<ControlFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Only what 1001 triggers a query. taskID is read now, not when the message was
            // posted.
            ControlFragment fragment = mWeakReference.get();
            if (fragment != null && msg.what == 1001) {
                fragment.getContorlResult(taskID);
            }
        }
    }


}
