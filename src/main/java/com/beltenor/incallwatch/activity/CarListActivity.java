/*
 * Shows the user's cars in a swipeable pager and lets them pick one as the watched car. initData
 * fetches the car list. The handler's message 1 then sends one detail request per car, and each
 * successful detail writes the car's control flag and series code. Once the successful responses
 * match the car count, message 0 rebuilds the pager with the saved car first. The page listener
 * rebinds the check controls to the visible car, and choosing a car stores it in preferences and
 * then either opens the main screen or returns a result.
 */
package com.beltenor.incallwatch.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;
import com.google.gson.reflect.TypeToken;
import com.beltenor.base.app.ApiRequest;
import com.beltenor.base.app.Constans;
import com.beltenor.base.app.MySCommonResponseSubscriber;
import com.beltenor.base.base.BaseActivity;
import com.beltenor.base.base.BaseBean;
import com.beltenor.base.bean.CarInfo;
import com.beltenor.base.bean.LocalCarInfo;
import com.beltenor.base.utils.ControlCarSign;
import com.beltenor.base.utils.SignUtil;
import com.beltenor.base.utils.SpUtil;
import com.beltenor.incallwatch.R;
import com.beltenor.incallwatch.widget.CarListAdapter;
import com.beltenor.incallwatch.widget.HeyPageLucencyIndicator;
import com.beltenor.incallwatch.widget.LoadingDialog;
import com.beltenor.incallwatch.widget.MyToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class CarListActivity extends BaseActivity {
    private TextView car_change;
    private HeyPageLucencyIndicator mIndicatorView;
    /**
     * Pager items in display order. It starts empty so the pager can be built before any response
     * arrives, and each handler message replaces it wholesale.
     */
    private List<LocalCarInfo> localCarInfoList = new ArrayList<>();
    private Gson gson;
    private String token;
    private SpUtil spUtil;
    private RelativeLayout mRlCarCheck;
    private ImageView mIvCarCheck;
    private TextView mTvCarCheck;
    private TextView mTvCarContorl;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener onPageChangeListener;
    private CarListAdapter carListAdapter;
    private LoadingDialog dialog;
    private MyToast myToast;
    /**
     * Cars parsed from the list response. The detail responses update these same objects in place,
     * and both handler messages rebuild localCarInfoList from them.
     */
    private List<CarInfo> carInfoList;


    /**
     * The isFirst extra decides in setCarChange whether a selection opens MainActivity or only
     * finishes this screen.
     */
    public static void start(Activity activity, boolean isFirst) {
        Intent intent = new Intent(activity, CarListActivity.class);
        intent.putExtra("isFirst", isFirst);
        activity.startActivity(intent);
    }

    /**
     * Sends no isFirst extra, so setCarChange reads false and hands RESULT_OK back to the caller's
     * onActivityResult.
     */
    public static void startForResult(Activity activity, int requestCode)  {
        Intent intent = new Intent(activity, CarListActivity.class);
        activity.startActivityForResult(intent, requestCode);

    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_car_list;
    }

    @Override
    protected void initView(View view) {
        car_change = fvbi(R.id.car_change);
        // Builds an empty pager now; the real items are pushed in later through
        // carListAdapter.setCarInfoList.
        initAdapter();
    }

    @Override
    protected void initData() {
        // whole-number doubles are serialized as longs
        gson = new GsonBuilder().registerTypeAdapter(Double.class, (JsonSerializer<Double>) (src, typeOfSrc, context) -> {
            // Example: 7.0 equals 7L and is written as 7, while 7.5 does not equal 7 and stays
            // 7.5.
            if(src == src.longValue())
                return new JsonPrimitive(src.longValue());
            return new JsonPrimitive(src);
        }).create();
        spUtil = SpUtil.getInstance(this);
        token = spUtil.getToken();
        // The dialog must exist before getMyCars runs, since dialogShow does nothing while dialog
        // is null.
        dialog = new LoadingDialog(Objects.requireNonNull(this)).builder();
        myToast = new MyToast(Objects.requireNonNull(this)).builder();
        getMyCars();
    }

    private void getMyCars() {
        // The list request takes a timestamp in seconds; the detail request below uses
        // milliseconds.
        long currentSecond = System.currentTimeMillis() / 1000;
        Map<String, Object> map = new HashMap<>();
        map.put("accessToken", spUtil.getFromApp("access_token", ""));
        map.put("pageSize", 10);
        map.put("pageIndex", 1);
        map.put("timestamp", currentSecond);
        map.put("nonce", "WYYL");
        // The sign is computed over the five fields already in the map, so it has to be added
        // last.
        map.put("sign", SignUtil.verifySign(map));
        ApiRequest.getMyCars(map, new MySCommonResponseSubscriber<BaseBean>() {
            @Override
            protected void onStart() {
                super.onStart();
                // The dialog stays open on success and closes only when the handler finishes or a
                // request fails.
                dialogShow();
            }

            @Override
            public void onNext(BaseBean baseBean) {
                Log.i(TAG, "getMyCars:" + gson.toJson(baseBean));
                if (baseBean.getStatusCode() == 0) {
                    // getData comes back untyped, so it is written back to JSON and read again as
                    // a List<CarInfo>.
                    String data = gson.toJson(baseBean.getData());
                    carInfoList = gson.fromJson(data, new TypeToken<List<CarInfo>>() {
                    }.getType());
                    // The work continues on the handler as message 1 rather than inside this
                    // callback.
                    handler.sendEmptyMessage(1);
                } else {
                    Log.e(TAG, baseBean.getMessage());
                    myToast.show(baseBean.getMessage(), 3000);
                    dialogDismiss();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dialogDismiss();
                myToast.show("获取用户车辆失败！", 1500);
            }
        });
    }

    private void initAdapter() {
        viewPager = findViewById(R.id.viewpager_car_list);
        mIndicatorView = findViewById(R.id.indicator_car_list);
        mRlCarCheck = fvbi(R.id.rl_car_check);
        mTvCarCheck = findViewById(R.id.tv_car_check);
        mIvCarCheck = fvbi(R.id.iv_car_ischeck);
        mTvCarContorl = fvbi(R.id.tv_car_iscontrol);
        localCarInfoList = carInfoToLocal(null);


        carListAdapter = new CarListAdapter(localCarInfoList, this);
        viewPager.setAdapter(carListAdapter);
        onPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mIndicatorView.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            // The currently checked car shows the checked state and drops the listeners another
            // page set. Every other car gets listeners that make it the selection.
            @Override
            public void onPageSelected(int position) {
                mIndicatorView.onPageSelected(position);
                Log.e("isChecked", localCarInfoList.get(position).isChecked() + "");
                if (localCarInfoList.get(position).isChecked()) {
                    mTvCarCheck.setOnClickListener(null);
                    mRlCarCheck.setOnClickListener(null);
                    mTvCarCheck.setClickable(false);
                    mIvCarCheck.setVisibility(View.VISIBLE);
                    mRlCarCheck.setBackgroundResource(R.drawable.bg_car_unchecked);
                    mTvCarCheck.setText(getResources().getText(R.string.checked_car));
                    mTvCarCheck.setVisibility(View.VISIBLE);
                    mTvCarContorl.setVisibility(View.GONE);
                } else {
                    mTvCarCheck.setClickable(true);
                    mIvCarCheck.setVisibility(View.GONE);
                    mRlCarCheck.setBackgroundResource(R.drawable.bg_car_checked);
                    mTvCarCheck.setText(getResources().getText(R.string.unchecked_car));
                    mTvCarCheck.setVisibility(View.VISIBLE);
                    if (localCarInfoList.get(position).isControl()) {
                        mTvCarContorl.setVisibility(View.GONE);
                    } else {
                        mTvCarContorl.setVisibility(View.VISIBLE);
                    }
                    // Each listener captures this position, so a tap selects the car on the page
                    // that was visible when the listeners were set.
                    mTvCarContorl.setOnClickListener(view -> setCarChange(localCarInfoList, position));
                    mTvCarCheck.setOnClickListener(view -> setCarChange(localCarInfoList, position));
                    mRlCarCheck.setOnClickListener(view -> setCarChange(localCarInfoList, position));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                mIndicatorView.onPageScrollStateChanged(state);
            }
        };
        viewPager.addOnPageChangeListener(onPageChangeListener);

    }

    /**
     * Persists the chosen car: its VIN under a key prefixed with the user's openId, its id, a
     * selected flag and whether it can be controlled.
     */
    public void setCarChange(List<LocalCarInfo> localCarInfoList, int position) {
        String seletedVin = localCarInfoList.get(position).getCarVehicle();
        String seletedid = localCarInfoList.get(position).getCarId();
        Log.i(TAG, "选择车辆：" + seletedVin);
        spUtil.saveToApp(spUtil.getOpenId() + "_check_car", seletedVin);
        spUtil.saveToApp("watch_car_id", seletedid);
        spUtil.saveToApp("check_car", true);
        spUtil.saveToApp("canControl", localCarInfoList.get(position).isControl());
        // Only start() can set this to true; callers of startForResult get RESULT_OK instead.
        if (getIntent().getBooleanExtra("isFirst", false)) {
            Intent intent = new Intent(CarListActivity.this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        } else {
            setResult(RESULT_OK);
        }
        finish();
    }

    // 1: car list loaded, query details per car; 0: all details loaded, refresh the pager
    private Handler handler = new Handler(msg -> {
        if (msg.what == 0) {
            // Rebuilding from carInfoList picks up the control flags and series codes that the
            // detail responses wrote into it.
            localCarInfoList = carInfoToLocal(carInfoList);
            String checkedVin = spUtil.getCheckedVin();
            moveToFirst(localCarInfoList, checkedVin);
            if (!localCarInfoList.isEmpty()) {
                // Called directly so the check controls match the first car, which after
                // moveToFirst is the saved selection if that car was found.
                onPageChangeListener.onPageSelected(0);
            }
            carListAdapter.setCarInfoList(localCarInfoList);
            mIndicatorView.setTraceDotColor(Color.parseColor("#25bce6"));
            mIndicatorView.setDotsCount(carListAdapter.getCount(), true);
            // Tapping dot n jumps the pager to page n.
            mIndicatorView.setOnDotClickListener(viewPager::setCurrentItem);
        } else if (msg.what == 1) {
            // The list is converted and ordered here too, so localCarInfoList.size() equals the
            // number of detail requests that checkCallback counts against.
            localCarInfoList = carInfoToLocal(carInfoList);
            String checkedVin = spUtil.getCheckedVin();
            moveToFirst(localCarInfoList, checkedVin);
            // With no cars, no detail request is sent, so message 0 is posted and the dialog
            // dismissed here.
            if (!carInfoList.isEmpty()) {
                for (CarInfo c : carInfoList) {
                    getCarDataByCarid(c);
                }
            } else {
                this.handler.sendEmptyMessage(0);
                dialogDismiss();
            }
        }
        // Returning false lets the Handler's own handleMessage run as well; it is not overridden
        // here.
        return false;
    });

    /**
     * Maps server cars to display items, all unchecked, and a null list yields an empty one. An
     * empty car name is replaced by the default type string, and an empty plate number by the VIN.
     */
    private List<LocalCarInfo> carInfoToLocal(List<CarInfo> carInfos) {
        List<LocalCarInfo> localList = new ArrayList<>();
        if (carInfos == null) {
            return localList;
        }
        for (CarInfo carInfo : carInfos) {
            LocalCarInfo localCarInfo = new LocalCarInfo();
            localCarInfo.setChecked(false);
            localCarInfo.setCarVehicle(carInfo.getVin());
            localCarInfo.setCarId(carInfo.getCarId());
            localCarInfo.setCarSeriesCode(carInfo.getSeriesCode());
            localCarInfo.setControl(carInfo.isControl());
            String carType = carInfo.getCarName();
            if (TextUtils.isEmpty(carType)) {
                localCarInfo.setCarType(getResources().getString(R.string.car_type_default));
            } else {
                localCarInfo.setCarType(carType);
            }

            String carLicensePlate = carInfo.getPlateNumber();
            if (TextUtils.isEmpty(carLicensePlate)) {
                localCarInfo.setCarLicensePlate(carInfo.getVin());
            } else {
                localCarInfo.setCarLicensePlate(carLicensePlate);
            }
            localList.add(localCarInfo);
        }
        return localList;
    }

    /**
     * Marks the car whose VIN matches as checked, clears the flag on the rest and moves the match
     * to index 0. Example: [A, B, C] with B's VIN becomes [B, A, C] with only B checked. An empty
     * VIN returns at once, leaving every flag as carInfoToLocal set it. A VIN that matches nothing
     * leaves the order unchanged, with every car unchecked.
     */
    private void moveToFirst(List<LocalCarInfo> localCarInfoList, String vin) {
        if ("".equals(vin)) {
            return;
        }
        LocalCarInfo c = null;
        for (int i = 0; i < localCarInfoList.size(); i++) {
            String carVehicle = localCarInfoList.get(i).getCarVehicle();
            Log.e("vin:" + vin, "vehicle:" + carVehicle);
            if (vin.equals(carVehicle)) {
                c = localCarInfoList.get(i);
                c.setChecked(true);
            } else {
                localCarInfoList.get(i).setChecked(false);
            }
        }
        if (c != null) {
            localCarInfoList.remove(c);
            localCarInfoList.add(0, c);
        }
    }

    public void getCarDataByCarid(CarInfo carInfo) {
        // Millisecond timestamp, sent as a header and also passed to the signer.
        long timeStamps = System.currentTimeMillis();
        Map<String, Object> headMap = new HashMap<>();
        headMap.put("X-VCS-User-Access-Token", spUtil.getFromApp("access_token", ""));
        headMap.put("X-VCS-Timestamp", timeStamps);
        headMap.put("X-VCS-Nonce", "WYYL");

        Map<String, Object> map = new HashMap<>();
        map.put("carId", carInfo.getCarId());

        Log.i(TAG, "map:" + map);
        // The signature covers the headers built so far, the carId query, the GET method and the
        // request path, keyed with the secret key stored in preferences.
        String authorization = ControlCarSign.verifySign(headMap, null, map, "GET", "/openc-apigw/bdc/api/v1/car/get-carInfo-use-carId", timeStamps, spUtil.getFromApp("secret_key", "").toString());
        Log.i(TAG, "sign:" + authorization);

        // Added after signing, so Authorization is not among the signed headers.
        headMap.put("Authorization", authorization);

        ApiRequest.getCarDataWithCarid(headMap, map, new MySCommonResponseSubscriber<BaseBean>(this) {
            @Override
            protected void onStart() {
                super.onStart();
                // dialogShow leaves an open dialog alone, so the per-car requests don't stack
                // dialogs.
                dialogShow();
            }


            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dialogDismiss();
                myToast.show("查询车辆信息失败！", 3000);
            }

            @Override
            public void onNext(BaseBean baseBean) {
                Log.i(TAG, "getCarData:" + baseBean.getData());
                // Either a zero code or the success flag counts as success.
                if (baseBean.getCode() == 0 || baseBean.isSuccess()) {
                    String data = new Gson().toJson(baseBean.getData());
                    CarInfo connectCar = new Gson().fromJson(data, CarInfo.class);
                    // Updates the shared CarInfo in place; message 0 reads it back through
                    // carInfoList.
                    carInfo.setControl(Constans.isControl(connectCar.getSeriesCode()));
                    carInfo.setSeriesCode(connectCar.getSeriesCode());
                    checkCallback();
                } else {
                    myToast.show(baseBean.getMessage(), 3000);
                    dialogDismiss();
                }
            }
        });
    }

    /**
     * Counts successful detail responses and is never reset in this class.
     */
    private volatile int callbackCount = 0;

    /**
     * Synchronized so that concurrent callbacks each add exactly one. When the count reaches the
     * car count, message 0 rebuilds the pager; for example, three cars need three successful
     * responses, and the third one sends the message.
     */
    private synchronized void checkCallback() {
        callbackCount++;
        if (callbackCount == localCarInfoList.size()) {
            handler.sendEmptyMessage(0);
            dialogDismiss();
        }
    }

    /**
     * Acts only when a dialog exists and is hidden: it replaces that dialog with a fresh
     * LoadingDialog and shows it. A dialog that is already showing is left as it is.
     */
    public void dialogShow() {
        if (dialog != null) {
            if (!dialog.isShowing()) {
                dialog = null;
                dialog = new LoadingDialog(Objects.requireNonNull(this)).builder();
                if (dialog != null) {
                    if (!dialog.isShowing()) {
                        dialog.show();
                    }
                }
            }
        }
    }

    public void dialogDismiss() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the dialog so it isn't left on a destroyed activity's window.
        dialogDismiss();
    }
}
