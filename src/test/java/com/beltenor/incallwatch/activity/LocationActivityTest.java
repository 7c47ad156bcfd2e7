package com.beltenor.incallwatch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.beltenor.incallwatch.R;
import com.beltenor.incallwatch.util.GpsUtilNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocationActivityTest.ListenerOfLocationClient.class)
public class LocationActivityTest {

    /** Keeps the listener handed to AMap's location client: there is no device location here to feed it. */
    @Implements(value = AMapLocationClient.class, isInAndroidSdk = false)
    public static class ListenerOfLocationClient {
        static final List<AMapLocationListener> listeners = new ArrayList<>();

        @Implementation
        protected void setLocationListener(AMapLocationListener listener) {
            listeners.add(listener);
        }

        @Resetter
        public static void reset() {
            listeners.clear();
        }
    }

    @Test
    public void eachFixCallsUpdateMapWithPhoneAndCar() throws Exception {
        // u1002's car as the stand-in reports it, converted and passed as MainFragment does on a tap on the location text
        double[] car = GpsUtilNew.toGCJ02Point(31.230416, 121.473701);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocationActivity.class)
                .putExtra("carLng", car[1]).putExtra("carLat", car[0]);
        LocationActivity map = Robolectric.buildActivity(LocationActivity.class, intent).setup().get();
        WebView web = map.findViewById(R.id.webView);
        ShadowWebView page = shadowOf(web);
        assertEquals("file:///android_asset/map.html", page.getLastLoadedUrl());
        assertNotNull(page.getJavascriptInterface("android"));
        try (InputStream html = map.getAssets().open("map.html")) {
            assertTrue(new String(html.readAllBytes(), StandardCharsets.UTF_8).contains("function updateMap(lng, lat, carLng, carLat, first)"));
        }
        assertTrue(ListenerOfLocationClient.listeners.isEmpty()); // location starts once the page has loaded

        page.getWebViewClient().onPageFinished(web, "file:///android_asset/map.html");
        assertEquals(1, ListenerOfLocationClient.listeners.size());
        AMapLocationListener listener = ListenerOfLocationClient.listeners.get(0);
        AMapLocation fix = new AMapLocation("lbs");
        fix.setLongitude(121.48);
        fix.setLatitude(31.22);
        listener.onLocationChanged(fix);
        String carArgs = "','" + car[1] + "','" + car[0] + "','";
        assertEquals("javascript:updateMap('121.48','31.22" + carArgs + "true')", page.getLastLoadedUrl());
        fix.setLongitude(121.5);
        listener.onLocationChanged(fix);
        assertEquals("javascript:updateMap('121.5','31.22" + carArgs + "false')", page.getLastLoadedUrl());
    }
}
