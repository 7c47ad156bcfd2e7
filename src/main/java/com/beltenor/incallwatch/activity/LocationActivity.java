/*
 * Shows the phone's and the car's positions on a local HTML map inside a WebView. The car's
 * coordinates come from intent extras. Once the page finishes loading, an AMap client reports the
 * phone's location every two seconds. Each fix is pushed into the page's updateMap function along
 * with a flag that is true only for the first fix. The location client is released when the page
 * reloads and when the activity is destroyed.
 */
package com.beltenor.incallwatch.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.beltenor.base.base.BaseActivity;
import com.beltenor.incallwatch.R;
import com.beltenor.incallwatch.util.JsBridge;

public class LocationActivity extends BaseActivity{
    private static final String URL = "file:///android_asset/map.html";
    private WebView mWebView;
    /**
     * Car coordinates from the carLat and carLng extras, 0.0 when an extra is absent.
     */
    private double mCarLat;
    private double mCarLng;
    /**
     * Stays true until the first successful fix has been sent, so only that first updateMap call
     * passes true.
     */
    private boolean mFirstLocate = true;
    private AMapLocationClient mLocationClient;

    @Override
    protected int getLayoutView() {
        return R.layout.activity_policy_privacy;
    }

    @Override
    protected void initView(View view) {
        Intent intent = getIntent();
        mCarLng = intent.getDoubleExtra("carLng", 0.0);
        mCarLat = intent.getDoubleExtra("carLat", 0.0);
        mWebView = fvbi(R.id.webView);
        WebSettings webSettings = mWebView.getSettings();
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                // Location starts only after the page has loaded, so updateMap is defined before
                // the first fix arrives. A reload replaces the client the previous load started.
                if (mLocationClient != null) {
                    mLocationClient.onDestroy();
                }
                mLocationClient = new AMapLocationClient(getApplicationContext());
                AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
                mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//可选，设置定位模式
                mLocationOption.setGpsFirst(false);//可选，设置是否gps优先
                mLocationOption.setHttpTimeOut(30000);//可选，设置网络请求超时时间
                mLocationOption.setInterval(2000);//可选，设置定位间隔
                mLocationOption.setNeedAddress(true);//可选，设置是否返回逆地理地址信息
                mLocationOption.setOnceLocation(false);//可选，设置是否单次定位
                mLocationOption.setOnceLocationLatest(false);//可选，设置是否等待wifi刷新
                AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//可选，设置网络请求的协议
                mLocationOption.setSensorEnable(false);//可选，设置是否使用传感器
                mLocationOption.setWifiScan(true); //可选，设置是否开启wifi扫描
                mLocationOption.setLocationCacheEnable(true); //可选，设置是否使用缓存定位

                mLocationOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);//可选，设置逆地理信息的语言
                mLocationClient.setLocationOption(mLocationOption);
                mLocationClient.setLocationListener(aMapLocation -> {
                    // A failed attempt (no permission, no network) carries no position.
                    if (aMapLocation.getErrorCode() != 0) {
                        return;
                    }
                    double longitude = aMapLocation.getLongitude();
                    double latitude = aMapLocation.getLatitude();
                    Log.i("TAG", "onLocationChanged: " + longitude + ", " + latitude);
                    updateMap(longitude, latitude, mFirstLocate);
                    mFirstLocate = false;
                });
                mLocationClient.startLocation();
                super.onPageFinished(webView, url);
            }
        });
        // JavaScript must be on for the javascript: URLs in updateMap to run. JsBridge is exposed
        // to the page as a global object named android.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        JsBridge jsBrige = new JsBridge();
        mWebView.addJavascriptInterface(jsBrige, "android");
        mWebView.loadUrl(URL);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onDestroy() {
        // Stops location updates before the activity goes away.
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * Passes all five values as quoted strings in this order: current longitude, current latitude,
     * car longitude, car latitude, first flag. Example: a first fix at 116.4, 39.9 with no car
     * extras loads javascript:updateMap('116.4','39.9','0.0','0.0','true').
     */
    private void updateMap(double currentLng, double currentLat, boolean firstLocate) {
        mWebView.loadUrl("javascript:updateMap('" + currentLng + "','" + currentLat + "','" + mCarLng + "','" + mCarLat + "','" + firstLocate + "')");
    }
}
