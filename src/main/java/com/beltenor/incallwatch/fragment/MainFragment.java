/*
 * Shows one car's status on a watch screen and drives the server requests that fill it. On start,
 * getMyCars loads the account's cars and picks one, then MyHandler chains the steps by message
 * code: 0 loads car info, 1 loads car condition, 2 fills the views and starts the message fetch,
 * and 4 shows the no-car dialog. A pull-to-refresh sends an UpCarCondition command, and message
 * 1001 polls its result until it completes, which restarts the chain at car info. Step results are
 * shared through instance fields and SpUtil keys such as watch_car_id, watch_user_id and
 * secret_key. Each step reads keys that an earlier step saved, so the steps run in this order.
 */
package com.beltenor.incallwatch.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;
import com.google.gson.reflect.TypeToken;
import com.heytap.wearable.support.widget.HeyDialog;
import com.beltenor.base.app.ApiRequest;
import com.beltenor.base.app.Constans;
import com.beltenor.base.app.MySCommonResponseSubscriber;
import com.beltenor.base.base.BaseBean;
import com.beltenor.base.base.BaseFragment;
import com.beltenor.base.bean.CarBean;
import com.beltenor.base.bean.CarData;
import com.beltenor.base.bean.CarInfo;
import com.beltenor.base.bean.ControlResultBean;
import com.beltenor.base.bean.ControlTaskBean;
import com.beltenor.base.bean.MessageBean;
import com.beltenor.base.bean.MessageContentBean;
import com.beltenor.base.utils.ControlCarSign;
import com.beltenor.base.utils.SignUtil;
import com.beltenor.base.utils.SpUtil;
import com.beltenor.incallwatch.R;
import com.beltenor.incallwatch.activity.CarConditionActivity;
import com.beltenor.incallwatch.activity.CarListActivity;
import com.beltenor.incallwatch.activity.LocationActivity;
import com.beltenor.incallwatch.activity.LoginActivity;
import com.beltenor.incallwatch.activity.NewMessageActivity;
import com.beltenor.incallwatch.util.GpsUtilNew;
import com.beltenor.incallwatch.widget.LoadingDialog;
import com.beltenor.incallwatch.widget.MyToast;
import com.beltenor.incallwatch.widget.SwipeRefreshLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Acts as the refresh listener and as the AMap geocode listener; clicks reach onClick, presumably
 * routed there by BaseFragment, since initView passes this fragment to setOnClickListener.
 */
public class MainFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, GeocodeSearch.OnGeocodeSearchListener {
    /**
     * Static car details from getCarDataByCarid; it stays null until that call succeeds, which is
     * why the car image click checks it.
     */
    private CarInfo carInfo;
    /**
     * Live condition values from getCarConditionWithCarid; setCarInfo reads it without a null
     * check, so it must run after that call succeeds.
     */
    private CarData carData;
    private TextView tvPlateNumber;
    private TextView tvOia;
    private TextView tvTotalCourse;
    private TextView tvLocation;
    private TextView tvRefreshTime;
    private ImageView imgIcon;
    /**
     * Static, so every MainFragment instance shares it; message 1001 polls whichever task id
     * upCarCondition wrote last.
     */
    private static String taskID;

    /**
     * Every network callback posts its next step through this handler instead of calling it
     * directly, so each step runs in its own main-thread message.
     */
    private MyHandler handler;
    /**
     * Built in initData with a Double serializer; most responses go through it when
     * value.getData() is turned back into JSON and parsed into a typed bean.
     */
    private Gson gson;
    private List<CarBean> carInfoList;
    private SpUtil spUtil;
    private SwipeRefreshLayout refreshLayout;
    private String refreshToken;
    private String token;
    private LoadingDialog dialog;
    private MyToast myToast;
    /**
     * Raw WGS-84 coordinates as received; they are converted to GCJ-02 only when they are used for
     * a map or an address.
     */
    private double lat = 0;
    private double lng = 0;


    /**
     * Replaced by a new instance on each getAddress call.
     */
    private GeocodeSearch geocodeSearch;

    private TextView tvTitle;
    private TextView tvCarState;
    private ImageView ivMsg;
    /**
     * Control messages and security messages; showMessageInfo appends the second list onto the
     * first before it checks read status.
     */
    private List<MessageContentBean> messageList, securitytList;
    /**
     * Decides whether the data requests show the loading dialog; it starts true and only
     * getContorlResult sets it, to false.
     */
    private boolean isDialogShow = true;


    @Override
    protected int setLayout() {
        return R.layout.fragment_new_main;
    }

    @Override
    protected void initView() {
        // Binds the views from R.layout.fragment_new_main; fvbi is the base class's lookup helper.
        tvPlateNumber = fvbi(R.id.tv_plate_number);
        tvOia = fvbi(R.id.tv_main_oia);
        tvTotalCourse = fvbi(R.id.tv_total_course);
        tvLocation = fvbi(R.id.tv_main_location);
        tvRefreshTime = fvbi(R.id.tv_refresh_time);
        imgIcon = fvbi(R.id.iv_main_car_img);
        ivMsg = fvbi(R.id.iv_msg);
        tvCarState = fvbi(R.id.tv_car_state);

        tvTitle = fvbi(R.id.tv_title);
        tvTitle.setText("车辆信息");

        refreshLayout = fvbi(R.id.refresh);
        // Pulling the layout calls onRefresh, which sends the UpCarCondition command instead of
        // reloading the data directly.
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(R.color.refresh_loading);
        // The second call sets the spinner colors again, so gray is the color that ends up shown.
        refreshLayout.setColorSchemeColors(Color.GRAY);

        ivMsg.setOnClickListener(this);
        tvLocation.setOnClickListener(this);
        imgIcon.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        handler = new MyHandler(this);
        // The serializer writes whole-number Doubles as longs, so 12.0 becomes 12 while 12.5 stays
        // 12.5; this changes the JSON text that is later parsed and signed.
        gson = new GsonBuilder()
                .registerTypeAdapter(Double.class, (JsonSerializer<Double>) (src, typeOfSrc, context) -> {
                    if (src == src.longValue()) {
                        return new JsonPrimitive(src.longValue());
                    }
                    return new JsonPrimitive(src);
                })
                .create();
        // The handler, gson and spUtil must exist before getMyCars runs, because its callbacks use
        // all three.
        spUtil = SpUtil.getInstance(getActivity());

        refreshToken = spUtil.getRefreshToken();
        token = spUtil.getToken();
        // Both helpers require an attached activity; requireNonNull throws at once if there is
        // none.
        dialog = new LoadingDialog(Objects.requireNonNull(getActivity())).builder();
        myToast = new MyToast(Objects.requireNonNull(getActivity())).builder();
        Log.i(TAG, "token:" + token + ",    refreshToken:" + refreshToken);
        // Starts the whole chain: the car list, then info, condition and messages.
        getMyCars();
    }

    @Override
    public void onRefresh() {
        // The refresh spinner keeps turning until setCarInfo or an error path calls
        // setRefreshing(false).
        upCarCondition();
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            // The message screen is opened for a result, and any result sends onActivityResult
            // into a full reload.
            case R.id.iv_msg:
                //消息页面
                NewMessageActivity.startForResult(getActivity(),2001);
                break;

            case R.id.iv_main_car_img:
                // Nothing to show until the car info has arrived.
                if (carInfo == null) break;
                Intent conditionIntent = new Intent();
                conditionIntent.putExtra("carplatnumber", carInfo.getPlateNumber());
                conditionIntent.setClass(Objects.requireNonNull(getActivity()), CarConditionActivity.class);
                getActivity().startActivity(conditionIntent);
                break;
            // When the location is unknown, setCarInfo disables this view, so this click only
            // arrives with non-zero coordinates.
            case R.id.tv_main_location:
                Intent intent = new Intent(getContext(), LocationActivity.class);
                // The raw coordinates are converted again here, so the map screen gets GCJ-02
                // values, with index 0 as latitude and index 1 as longitude.
                double[] doubles = GpsUtilNew.toGCJ02Point(lat, lng);
                //WGS-84 坐标转高德（GCJ-02）坐标
                intent.putExtra("carLng", doubles[1]);
                intent.putExtra("carLat", doubles[0]);
                getActivity().startActivity(intent);
                break;
        }

    }


    @Override
    public void onPause() {
        super.onPause();
        // A marquee uses CPU while it scrolls, so it runs only while the fragment is resumed; the
        // view must also be selected, which setCarInfo does.
        tvLocation.setEllipsize(null);
        Log.e(TAG, "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        tvLocation.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        Log.e(TAG, "onResume");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // removeCallbacksAndMessages(null) already clears every pending message, including poll
        // code 1001, so no pending step calls back into the destroyed fragment.
        handler.removeMessages(1001);
        handler.removeCallbacksAndMessages(null);
        dialogDismiss();
        Log.e(TAG, "onDestroy");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "onActivityResult:" + requestCode);
        // Every request code leads to a full reload, starting again from the car list.
        getMyCars();
    }

    //更新车辆信息
    private void setCarInfo() {
        //数据更新成功后，停止刷新
        refreshLayout.setRefreshing(false);

        // The casts cut the fraction, so a remaining range of 123.9 shows as 123; the total
        // odometer below works the same way.
        tvOia.setText("" + (int) carData.getRemainedOilMile());
        // If the time is null, the previous refresh time text stays on screen.
        String lastUpdatedTime = carData.getLastUpdatedTime();
        if (lastUpdatedTime != null) {

            Log.e("setcarinfo", lastUpdatedTime);
            // Fractional seconds are cut at the first ".", so "12:30:45.123" shows as "12:30:45".
            // A value without a "." is shown whole.
            tvRefreshTime.setText(lastUpdatedTime.replaceFirst("\\..*", ""));
        }

        tvTotalCourse.setText("" + (int) carData.getTotalOdometer());

        // The plate number is preferred for the title, and the car name is used only when the
        // plate is empty or null.
        if (TextUtils.isEmpty(carInfo.getPlateNumber())) {
            tvTitle.setText(carInfo.getCarName());
        } else {
            tvTitle.setText(carInfo.getPlateNumber());
        }

        // Status "1" shows started, "2" shows stopped, and any other non-empty value shows
        // unknown; an empty status leaves the earlier text unchanged.
        if (!TextUtils.isEmpty(carData.getFireStatus())) {
            if (carData.getFireStatus().equals("1")) {
                tvCarState.setText("已启动");
            } else if (carData.getFireStatus().equals("2")) {
                tvCarState.setText("已熄火");
            } else {
                tvCarState.setText("未知");
            }
        }
        lat = carData.getLat();
        lng = carData.getLng();
        // A zero in either coordinate counts as having no position, so the view is disabled and
        // the click that opens the map is not delivered.
        if (lat == 0.0 || lng == 0.0) {
            tvLocation.setText("未知");
            tvLocation.setEnabled(false);
            tvLocation.setSelected(false);
            tvLocation.setFocusable(false);
            tvLocation.setFocusableInTouchMode(false);
        } else {
            tvLocation.setText("正在获取...");
            //WGS-84 坐标转高德（GCJ-02）坐标
            double[] doubles = GpsUtilNew.toGCJ02Point(lat, lng);
            // The address arrives later in onRegeocodeSearched, which replaces the placeholder
            // text set above.
            getAddress(new LatLng(doubles[0], doubles[1]));
            tvLocation.setEnabled(true);
            tvLocation.setSelected(true);
            tvLocation.setFocusable(true);
            tvLocation.setFocusableInTouchMode(true);
        }

        // Only series S203 and S311 have their own side image; every other code falls back to the
        // generic model image.
        if (carInfo.getSeriesCode().equals("S203")) {
            imgIcon.setImageResource(R.mipmap.side_look_s203);
        } else if (carInfo.getSeriesCode().equals("S311")) {
            imgIcon.setImageResource(R.mipmap.side_look_s311);
        } else {
            imgIcon.setImageResource(R.mipmap.side_look_model);
        }

    }

    //提示没有车辆
    private void setNoCar() {
        // The dialog has a single button, and it logs the user out.
        HeyDialog.HeyBuilder builder = new HeyDialog.HeyBuilder(getActivity());
        builder.setContentViewStyle(1)
                .setMessage(getResources().getString(R.string.no_car_content))
                .setButtonOrientation(0)
                .setPositiveButton("知道了", v -> {
                    // Clears the stored session and car selection and resets the air temperature
                    // to 20, so the next login starts with no saved car.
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
                    Intent intent = new Intent();
                    intent.setClass(Objects.requireNonNull(getActivity()), LoginActivity.class);
                    intent.putExtra("type", "type_login");
                    // NEW_TASK with CLEAR_TASK removes every activity in the current task, so the
                    // user cannot go back to this screen.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                });
        builder.create().show();

    }

    /**
     * Uses the SignUtil scheme with a timestamp in seconds, unlike the other requests, which use
     * ControlCarSign and milliseconds.
     */
    private void getMyCars() {
        long mTimestamp = System.currentTimeMillis() / 1000;
        Map<String, Object> map = new HashMap<>();
        map.put("accessToken", spUtil.getFromApp("access_token", ""));
        map.put("pageSize", 10);
        map.put("pageIndex", 1);
        map.put("timestamp", mTimestamp);
        map.put("nonce", "WYYL");
        // The sign is computed over the five entries above before it is added, so it is not part
        // of its own input.
        map.put("sign", SignUtil.verifySign(map));

        ApiRequest.getMyCars(map, new MySCommonResponseSubscriber<BaseBean>(getActivity()) {

            @Override
            protected void onStart() {
                super.onStart();
                // A dialog shown here stays up through getCarDataByCarid, whose own dialogShow
                // does nothing while a dialog is showing; it is finally dismissed in
                // getCarConditionWithCarid.
                dialogShow();
            }

            @Override
            public void onNext(BaseBean value) {
                Log.e(TAG, "getMyCars:" + value.getData());

                // Success is judged by getStatusCode here, but the no-car branch below checks
                // getCode.
                if (value.getStatusCode() == 0) {
                    //字符串转换为carinfo类的列表
                    String jsonStr = gson.toJson(value.getData());
                    // The data is serialized back to JSON and parsed as a list of CarBean; a null
                    // result skips every branch, and the dialog stays up.
                    carInfoList = gson.fromJson(jsonStr, new TypeToken<List<CarBean>>() {
                    }.getType());
                    /**
                     * 根据车辆列表判断当前账户是否具有车辆权限
                     */
                    if (carInfoList != null && !carInfoList.isEmpty()) {
                        Log.e(TAG, "getCarId:" + carInfoList.get(0).getCarId());
                    }
                    if (carInfoList != null) {
                        // With exactly one car, it becomes the chosen car at once; its VIN is
                        // saved under the key made from openId and "_check_car", and its id under
                        // watch_car_id.
                        if (carInfoList.size() == 1) {
                            spUtil.saveToApp(spUtil.getOpenId() + "_check_car", carInfoList.get(0).getVin());
                            spUtil.saveToApp("watch_car_id", carInfoList.get(0).getCarId());
                            handler.sendEmptyMessage(0);
                        } else if (carInfoList.size() == 0) {
                            // An empty list leads to the logout dialog through message 4.
                            handler.sendEmptyMessage(4);
                        } else {
                            /**
                             * 判断回退的车辆是否在车辆列表中
                             * 若在，继续请求数据
                             * 若不在，跳转到车辆列表
                             */
                            String checkedVin = spUtil.getCheckedVin();
                            // With several cars, the VIN saved from the last selection decides
                            // whether to carry on or to let the user pick a car.
                            Log.e(TAG, "checkedVin:" + checkedVin);
                            if (!TextUtils.isEmpty(checkedVin)) {
                                // This stays true when no car in the list has the saved VIN, for
                                // example after that car was removed from the account.
                                boolean isfinish = true;
                                for (CarBean carBean : carInfoList) {
                                    if (checkedVin.equals(carBean.getVin())) {
                                        spUtil.saveToApp("watch_car_id", carBean.getCarId());
                                        handler.sendEmptyMessage(0);
                                        isfinish = false;
                                        break;
                                    }
                                }

                                if (isfinish) {
                                    spUtil.saveToApp("isfinish", false);
                                    // The host activity is finished, so the car list screen is
                                    // what remains on screen.
                                    CarListActivity.start(getActivity(), true);
                                    getActivity().finish();
                                }
                            } else {

                                spUtil.saveToApp("isfinish", false);
                                CarListActivity.start(getActivity(), true);
                                getActivity().finish();
                            }

                        }
                    }

                } else {
                    // Code 3 is treated as having no car: the logout dialog opens and a toast is
                    // shown.
                    if (value.getCode() == 3) {
                        Log.e(TAG, "您暂无车辆");
                        handler.sendEmptyMessage(4);
                        myToast.show("您暂无车辆！", 2000);
                        dialogDismiss();
                    } else if (value.getStatusCode() == 46000) {
                        //异地登录
                        myToast.show("该账户在其他设备登录，请退出后重新登录！", 2000);
                        dialogDismiss();
                    } else {
                        Log.e(TAG, value.getMessage());
                        myToast.show(value.getMessage(), 2000);
                        dialogDismiss();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {

                // A failure to load the car list stops the chain here; nothing retries it.
                myToast.show("获取用户车辆失败！", 2000);
                dialogDismiss();
            }


        });
    }

    /**
     * Public, because the handler's message 0 and the poll's completed branch both call it.
     */
    public void getCarDataByCarid() {
        // In milliseconds; the same value goes into the header and into the signature, so the two
        // agree.
        long mTimestamp = System.currentTimeMillis();
        Map<String, Object> map = new HashMap<>();
        map.put("X-VCS-User-Access-Token", spUtil.getFromApp("access_token", ""));
        map.put("X-VCS-Timestamp", mTimestamp);
        map.put("X-VCS-Nonce", "WYYL");
        // For a GET request the params travel as a query map, so they are passed to verifySign as
        // the query argument and the body argument is null.
        Map param = new HashMap<>();
        param.put("carId", spUtil.getFromApp("watch_car_id", ""));
        Log.i(TAG, "map:" + param);
        String authorization = ControlCarSign.verifySign(map, null, param, "GET", "/openc-apigw/bdc/api/v1/car/get-carInfo-use-carId", mTimestamp, (spUtil.getFromApp("secret_key", "")).toString());
        Log.i(TAG, "sign:" + authorization);
        // Authorization is added after signing, so it is not part of the signed headers.
        map.put("Authorization", authorization);
        ApiRequest.getCarDataWithCarid(map, param, new MySCommonResponseSubscriber<BaseBean>(getActivity()) {

            @Override
            protected void onStart() {
                super.onStart();
                // After a completed refresh, isDialogShow is false, so this reload runs without a
                // dialog.
                if (isDialogShow) {
                    dialogShow();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                refreshLayout.setRefreshing(false);
                myToast.show("查询车辆信息失败！", 2000);
                dialogDismiss();
            }

            @Override
            public void onNext(BaseBean value) {
                Log.i(TAG, "getCarData:" + value.getData());
                // Accepts either a zero code or the success flag, which is looser than the message
                // and command requests, which need both.
                if (value.getCode() == 0 || value.isSuccess()) {
                    // Uses a plain Gson rather than the configured one, so a whole-number Double
                    // is written as, say, 12.0 instead of 12.
                    String jsonStr = new Gson().toJson(value.getData());
                    carInfo = new Gson().fromJson(jsonStr, CarInfo.class);
                    spUtil.saveToApp("watch_user_id", carInfo.getUserId());
                    carInfo.setControl(Constans.isControl(carInfo.getSeriesCode()));
                    spUtil.saveToApp("canControl", Constans.isControl(carInfo.getSeriesCode()));
                    // On success the dialog stays open; getCarConditionWithCarid, the next step,
                    // dismisses it.
                    handler.sendEmptyMessage(1);
                } else {
                    // On failure the chain stops before setCarInfo, so the spinner and the dialog
                    // are cleared here.
                    refreshLayout.setRefreshing(false);
                    myToast.show(value.getMsg(), 2000);
                    dialogDismiss();
                }

            }
        });
    }

    //获取新版车辆数据
    private void getCarConditionWithCarid() {
        // This POST signs the url-encoded params as the body, unlike the GET requests, which pass
        // them as a query map.
        long mTimestamp = System.currentTimeMillis();
        Map<String, Object> map = new HashMap<>();
        map.put("X-VCS-User-Access-Token", spUtil.getFromApp("access_token", ""));
        map.put("X-VCS-Timestamp", mTimestamp);
        map.put("X-VCS-Nonce", "WYYL");
        Map param = new HashMap<>();
        param.put("carId", spUtil.getFromApp("watch_car_id", ""));
        Log.i(TAG, "map:" + param.toString());
        String authorization = ControlCarSign.verifySign(map, ControlCarSign.getUrlencodeStr(param), null, "POST", "/openc-apigw/shtu/api/v2/open/car/get-car-condition-map", mTimestamp, spUtil.getFromApp("secret_key", "").toString());
        Log.i(TAG, "sign:" + authorization);
        map.put("Authorization", authorization);

        ApiRequest.getCarConditionWithCarid(map, param, new MySCommonResponseSubscriber<BaseBean>(getActivity()) {

            @Override
            protected void onStart() {
                super.onStart();
                if (isDialogShow) {
                    dialogShow();
                }

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                refreshLayout.setRefreshing(false);
                myToast.show("查询车况失败！", 2000);
                dialogDismiss();
            }

            @Override
            public void onNext(BaseBean value) {
                Log.i(TAG, "getCarData:" + value.getData());
                if (value.getCode() == 0 || value.isSuccess()) {
                    // The configured gson turns whole-number Doubles into longs before CarData is
                    // parsed.
                    String jsonStr = gson.toJson(value.getData());
                    carData = gson.fromJson(jsonStr, CarData.class);
                    spUtil.saveToApp("air_state", carData.getAirStatus());
                    spUtil.saveToApp("engine_status", carData.getFireStatus());
                    // Message 2 leads to setCarInfo, which reads the carInfo and carData fields
                    // set by this call and the one before.
                    handler.sendEmptyMessage(2);
                } else {
                    refreshLayout.setRefreshing(false);
                    myToast.show(value.getMsg(), 2000);

                }
                // The dialog is dismissed on success and on failure, which ends the loading dialog
                // that getMyCars opened.
                dialogDismiss();
            }
        });
    }


    //获取用户消息
    private void getMessageInfo() {
        // Fetches control messages, then always moves on to security messages, and only then
        // checks which messages are unread.
        long mTimestamp = System.currentTimeMillis();
        Map<String, Object> map = new HashMap<>();
        map.put("X-VCS-User-Access-Token", spUtil.getFromApp("access_token", ""));
        map.put("X-VCS-Timestamp", mTimestamp);
        map.put("X-VCS-Nonce", "WYYL");
        Map param = new HashMap<>();
        param.put("actionType", "1");
        param.put("trunkFullPath", "CONTROL");
        // Control messages are filtered by the stored uid, while security messages use
        // watch_user_id.
        param.put("trackUserId", spUtil.getFromApp("uid", ""));
        Log.i(TAG, "map:" + param);
        String authorization = ControlCarSign.verifySign(map, ControlCarSign.getUrlencodeStr(param), null, "POST", "/openc-apigw/fc/api/v2/open/information/getReceiverInformations", mTimestamp, spUtil.getFromApp("secret_key", "").toString());
        Log.i(TAG, "sign:" + authorization);
        map.put("Authorization", authorization);

        ApiRequest.getReceiverInformations(map, param, new MySCommonResponseSubscriber<BaseBean>(getActivity()) {

            @Override
            protected void onStart() {
                super.onStart();
            }

            @Override
            public void onError(Throwable e) {
                Log.i(TAG, "Throwable:" + e.toString());
                super.onError(e);
            }

            @Override
            public void onNext(BaseBean value) {
                String json = gson.toJson(value.getData());
                Log.i(TAG, "getUserMessage:" + json);
                // If either the code or the flag fails, messageList keeps its earlier value, which
                // may be null.
                if (value.getCode() == 0 && value.isSuccess()) {
                    MessageBean messageBean = gson.fromJson(json, MessageBean.class);
                    messageList = messageBean.getContent();
                    Log.i(TAG, "getUserMessage:" + (messageList == null ? 0 : messageList.size()));
                }
                // Security messages are fetched whether or not control messages exist.
                getSecurityMessage();
            }
        });
    }

    //获取安全消息
    private void getSecurityMessage() {
        // The second half of the message fetch; its result always goes to showMessageInfo, even
        // when the request fails.
        long mTimestamp = System.currentTimeMillis();
        Map<String, Object> map = new HashMap<>();
        map.put("X-VCS-User-Access-Token", spUtil.getFromApp("access_token", ""));
        map.put("X-VCS-Timestamp", mTimestamp);
        map.put("X-VCS-Nonce", "WYYL");
        Map param = new HashMap<>();
        param.put("actionType", "1");
        param.put("trunkFullPath", "SECURITY");
        // watch_user_id is saved by getCarDataByCarid, which always runs before this in the chain.
        param.put("trackUserId", spUtil.getFromApp("watch_user_id", ""));
        Log.i(TAG, "map:" + param);
        String authorization = ControlCarSign.verifySign(map, ControlCarSign.getUrlencodeStr(param), null, "POST", "/openc-apigw/fc/api/v2/open/information/getReceiverInformations", mTimestamp, spUtil.getFromApp("secret_key", "").toString());
        Log.i(TAG, "sign:" + authorization);
        map.put("Authorization", authorization);

        ApiRequest.getReceiverInformations(map, param, new MySCommonResponseSubscriber<BaseBean>(getActivity()) {

            @Override
            protected void onStart() {
                super.onStart();
            }

            @Override
            public void onError(Throwable e) {
                Log.i(TAG, "Throwable:" + e.toString());
                super.onError(e);
            }

            @Override
            public void onNext(BaseBean value) {
                String json = gson.toJson(value.getData());
                Log.i(TAG, "getUserMessage:" + json);
                // As with control messages, a failed response leaves securitytList unchanged.
                if (value.getCode() == 0 && value.isSuccess()) {
                    MessageBean messageBean = gson.fromJson(json, MessageBean.class);
                    securitytList = messageBean.getContent();
                    Log.i(TAG, "getUserMessage:" + (securitytList == null ? 0 : securitytList.size()));
                }
                // The unread check covers the control messages too, whether or not security
                // messages exist.
                showMessageInfo();
            }
        });
    }

    /**
     * 判断是否所有消息已读
     */
    public void showMessageInfo() {

        // Null lists are replaced with empty ones, so the loops below need no null checks.
        if (messageList == null) {
            messageList = new ArrayList<>();
        }
        if (securitytList == null) {
            securitytList = new ArrayList<>();
        }
        // The security list is appended onto messageList itself, so after this call messageList
        // holds both kinds of message.
        if (!securitytList.isEmpty()) {
            for (MessageContentBean m : securitytList) {
                messageList.add(m);
            }
        }

        //只要有一条未读，消息图标显示为新消息
        if (!messageList.isEmpty()) {
            // The loop stops at the first message whose status is "0"; if none is "0",
            // read_all_code and the icon are left as they were.
            for (MessageContentBean message : messageList) {
                if (message.getReadStatus().equals("0")) {
                    spUtil.saveToApp("read_all_code", 0);
                    showMessageInfoChange();
                    break;
                }
            }
        }
    }


    /**
     * Chooses the icon from the stored read_all_code; in this file its only caller saves 0 first,
     * so the new-message icon is shown.
     */
    public void showMessageInfoChange() {
        if (spUtil == null) {
            return;
        }

        // The default of 0 means an unset code also shows the new-message icon.
        if ((int) spUtil.getFromApp("read_all_code", 0) == 1) {
            //全部消息已读
            ivMsg.setImageResource(R.mipmap.msg_null);
        } else {
            ivMsg.setImageResource(R.mipmap.msg_new);
        }
    }

    /**
     * 更新车况数据
     */
    private void upCarCondition() {
        // Sends the UpCarCondition command; the result comes later by polling getContorlResult
        // with the returned task id.
        long mTimestamp = System.currentTimeMillis();
        //公共参数
        Map<String, Object> map = new HashMap<>();
        map.put("X-VCS-User-Access-Token", spUtil.getFromApp("access_token", ""));
        map.put("X-VCS-Timestamp", mTimestamp);
        map.put("X-VCS-Nonce", "WYYL");

        //控制参数
        Map param = new HashMap<>();
        // The command arguments are sent as the JSON text "{}", a string inside the body and not a
        // nested object.
        param.put("mapArgsJson", "{}");
        param.put("senderType", "APP");
        param.put("cmd", "UpCarCondition");
        param.put("carId", spUtil.getFromApp("watch_car_id", ""));
        Log.i(TAG, "map:" + param);
        Log.i(TAG, "map:" + param.toString());
        // The signed text and the body below are both produced by gson.toJson on the same
        // unchanged map, so they match.
        String authorization = ControlCarSign.verifySign(map, gson.toJson(param), null, "POST",
                "/openc-apigw/vrtm-agent/api/v2/open/car-control/upCarCondition", mTimestamp, spUtil.getFromApp("secret_key", "").toString());
        Log.i(TAG, "sign:" + authorization);
        map.put("Authorization", authorization);
        String jsonStr = gson.toJson(param);

        // This is the only request here sent as a raw JSON body; the others pass maps to
        // ApiRequest.
        ApiRequest.upCarCondition(map, RequestBody.create(MediaType.parse("application/json"), jsonStr), new MySCommonResponseSubscriber<BaseBean>(getActivity()) {

            @Override
            protected void onStart() {
                super.onStart();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onNext(BaseBean value) {
                Log.i(TAG, "getCarData:" + value.getData());
                if (value.getCode() == 0 && value.isSuccess()) {
                    // The task id goes into the static field, and message 1001 reads it back when
                    // the handler runs.
                    taskID = gson.fromJson(gson.toJson(value.getData()), ControlTaskBean.class).getTaskId();
                    handler.sendEmptyMessage(1001);
                } else {
                    refreshLayout.setRefreshing(false);
                    myToast.show(value.getMsg(), 2000);
                    dialogDismiss();
                }

            }
        });
    }

    /**
     * 查询指令结果
     */
    private void getContorlResult(String taskId) {
        // Each poll is a GET signed with the task id as a query param, and its response decides
        // whether to poll again, reload or stop.
        long mTimestamp = System.currentTimeMillis();
        //公共参数
        Map<String, Object> map = new HashMap<>();

        map.put("X-VCS-User-Access-Token", spUtil.getFromApp("access_token", ""));
        map.put("X-VCS-Timestamp", mTimestamp);
        map.put("X-VCS-Nonce", "WYYL");

        //控制参数
        Map param = new HashMap<>();
        param.put("taskId", taskId);
        Log.i(TAG, "map:" + param);
        String authorization = ControlCarSign.verifySign(map, null, param, "GET", "/openc-apigw/vrtm-agent/api/v2/open/car-control/get-control-result", mTimestamp, spUtil.getFromApp("secret_key", "").toString());
        Log.i(TAG, "sign:" + authorization);
        map.put("Authorization", authorization);
        ApiRequest.getControlResult(map, param, new MySCommonResponseSubscriber<BaseBean>(getActivity()) {

            @Override
            public void onError(Throwable e) {
                Log.i(TAG, "Throwable:" + e.toString());
                // A network failure stops polling and clears the spinner and the dialog.
                handler.removeMessages(1001);
                dialogDismiss();
                refreshLayout.setRefreshing(false);
                super.onError(e);
            }

            @Override
            public void onNext(BaseBean value) {
                Log.i(TAG, "getContorlResult:" + gson.toJson(value));
                // Only the code is checked here, not the success flag.
                if (value.getCode() == 0) {
                    ControlResultBean cData = gson.fromJson(gson.toJson(value.getData()), ControlResultBean.class);

                    // While the command is still initialized or running, a new poll is posted with
                    // no delay, so the next request goes out as soon as this response is handled.
                    if (cData.getCmdStatus().equals("initialized") || cData.getCmdStatus().equals("running")) {
                        handler.sendEmptyMessageDelayed(1001, 0);
                    } else if (cData.getCmdStatus().equals("completed")) {
                        // Clears any queued poll so that no stray result check runs after the
                        // reload has started.
                        handler.removeMessages(1001);
                        // From here on the data requests skip the loading dialog. Nothing
                        // resets this flag, so it stays false for the life of this fragment.
                        isDialogShow = false;
                        // Reloads info, then condition, then the views; setCarInfo stops the
                        // spinner at the end.
                        getCarDataByCarid();
                    } else {
                        // Any other status ends polling and shows the message the server sent with
                        // the result.
                        handler.removeMessages(1001);
                        refreshLayout.setRefreshing(false);
                        dialogDismiss();
                        myToast.show(cData.getMsg(), 3000);
                    }
                } else {
                    // A non-zero code (such as an expired token) ends polling, as a failed
                    // command does.
                    Log.e(TAG, "getContorlResult:1001");
                    // A non-zero code ends polling the same way a failed command does.
                    handler.removeMessages(1001);
                    refreshLayout.setRefreshing(false);
                    dialogDismiss();
                    myToast.show(value.getMsg(), 3000);
                }
            }
        });
    }

    /**
     * Static, with a weak reference, so queued messages do not keep the fragment alive; once it
     * has been collected, messages are dropped.
     */
    private static class MyHandler extends Handler {
        private WeakReference<MainFragment> mWeakReference;

        MyHandler(MainFragment w) {
            mWeakReference = new WeakReference<>(w);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A null referent means the fragment is gone, and the message is ignored.
            MainFragment w = mWeakReference.get();
            if (w != null) {
                // The codes form a chain: 0 loads car info, 1 loads the condition, 2 shows the
                // data and loads messages, 4 shows the no-car dialog, and 1001 polls a command
                // result.
                switch (msg.what) {
                    case 0:
                        w.getCarDataByCarid();
                        break;
                    case 1:

                        w.getCarConditionWithCarid();
                        break;
                    case 2:
                        w.setCarInfo();
                        //获取用户消息
                        w.getMessageInfo();
                        break;
                    case 4:
                        w.setNoCar();
                        break;

                    // Reads the static taskID when the handler runs, not when the message was
                    // posted.
                    case 1001:
                        w.getContorlResult(taskID);

                }
            }
        }
    }

    /**
     * Expects GCJ-02 coordinates, because the query uses the AMAP coordinate type; setCarInfo
     * converts before calling it.
     */
    public void getAddress(final LatLng latLng) {
        geocodeSearch = new GeocodeSearch(getContext());
        geocodeSearch.setOnGeocodeSearchListener(this);
        LatLonPoint point = new LatLonPoint(latLng.latitude, latLng.longitude);
        // Reverse geocodes within a radius of 200 around the point; the result arrives in
        // onRegeocodeSearched.
        RegeocodeQuery query = new RegeocodeQuery(point, 200, GeocodeSearch.AMAP);
        geocodeSearch.getFromLocationAsyn(query);// 异步逆地理编码请求
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        // The result code i is only logged, and the formatted address replaces the placeholder
        // text.
        String address = regeocodeResult.getRegeocodeAddress().getFormatAddress();
        Log.e("onRegeocodeSearched", "address: " + address + i);
        tvLocation.setText(address);
    }

    //显示进度圈
    public void dialogShow() {
        // Only acts when a dialog exists and is not showing; a showing dialog is reused as it is.
        if (dialog != null) {
            if (!dialog.isShowing()) {
                // A new dialog is built for the current activity each time, so the dialog is never
                // reused after it has been dismissed.
                dialog = null;
                if (getActivity() != null) {
                    dialog = new LoadingDialog(Objects.requireNonNull(getActivity())).builder();
                }
                // If getActivity() returns null the field stays null, and from then on this method
                // and dialogDismiss both do nothing.
                if (dialog != null && !dialog.isShowing()) {
                    dialog.show();
                }
            }
        }
    }

    //隐藏进度圈
    public void dialogDismiss() {
        // Safe to call more than once, because it dismisses only a dialog that is showing.
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

}
