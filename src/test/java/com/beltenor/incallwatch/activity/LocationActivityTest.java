/*
 * Tests the map screen opened from the vehicle page. It loads a local HTML map and starts AMap
 * location only once the page has finished loading. Each good fix becomes a javascript: call of
 * updateMap with the phone's and the car's positions, and locating stops when the screen is
 * destroyed. The shadow below replaces the location client's listener methods with a record of
 * listeners, so the test feeds fixes by hand.
 */
package com.beltenor.incallwatch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.beltenor.incallwatch.CloudTestCase;
import com.beltenor.incallwatch.R;
import com.beltenor.incallwatch.util.GpsUtilNew;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@Config(shadows = LocationActivityTest.ListenerOfLocationClient.class)
public class LocationActivityTest extends CloudTestCase {

    /** Keeps the listeners handed to AMap's live location clients: there is no device location here to feed them. */
    @Implements(value = AMapLocationClient.class, isInAndroidSdk = false)
    public static class ListenerOfLocationClient {
        /**
         * Static, so the test can reach the listeners of any client instance; the resetter empties
         * it after each test so none carry into the next.
         */
        static final List<AMapLocationListener> listeners = new ArrayList<>();
        /**
         * Each client's own listener, so that onDestroy removes only that one.
         */
        private AMapLocationListener listener;

        @Implementation
        protected void setLocationListener(AMapLocationListener listener) {
            // Replaces the client's own method: the listener is recorded and nothing real starts.
            listeners.add(this.listener = listener);
        }

        @Implementation
        protected void onDestroy() {
            listeners.remove(listener);
        }

        @Resetter
        public static void reset() {
            listeners.clear();
        }
    }

    @Test
    public void eachFixCallsUpdateMapWithPhoneAndCar() throws Exception {
        signIn("u1002");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView location = main.findViewById(R.id.tv_main_location);
        // The plate in the title shows the car has loaded, so the map opened next has a car
        // position to draw.
        idleUntil(() -> ((TextView) main.findViewById(R.id.tv_title)).getText().toString().equals("沪B67890"));
        location.performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(LocationActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<LocationActivity> screen = Robolectric.buildActivity(LocationActivity.class, started).setup();
        LocationActivity map = screen.get();
        // u1002's car as the stand-in reports it, converted to GCJ-02 by the vehicle page
        double[] car = GpsUtilNew.toGCJ02Point(31.230416, 121.473701);
        WebView web = map.findViewById(R.id.webView);
        ShadowWebView page = shadowOf(web);
        assertEquals("file:///android_asset/map.html", page.getLastLoadedUrl());
        assertNotNull(page.getJavascriptInterface("android"));
        try (InputStream html = map.getAssets().open("map.html")) {
            // Checking the page's function signature ties the argument order below to the HTML
            // asset.
            assertTrue(new String(html.readAllBytes(), StandardCharsets.UTF_8).contains("function updateMap(lng, lat, carLng, carLat, first)"));
        }
        assertTrue(ListenerOfLocationClient.listeners.isEmpty()); // location starts once the page has loaded

        // Called by hand because Robolectric's WebView loads nothing; only this starts locating.
        page.getWebViewClient().onPageFinished(web, "file:///android_asset/map.html");
        assertEquals(1, ListenerOfLocationClient.listeners.size());
        AMapLocationListener listener = ListenerOfLocationClient.listeners.get(0);
        AMapLocation failed = new AMapLocation("lbs");
        failed.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION);
        listener.onLocationChanged(failed); // no position: the map is left as it is
        assertEquals("file:///android_asset/map.html", page.getLastLoadedUrl());
        AMapLocation fix = new AMapLocation("lbs");
        fix.setLongitude(121.48);
        fix.setLatitude(31.22);
        listener.onLocationChanged(fix);
        // Every argument is sent as a quoted string, and the last one is true only for the first
        // fix, as in '121.48','31.22', then the car's longitude and latitude, then 'true'.
        String carArgs = "','" + car[1] + "','" + car[0] + "','";
        assertEquals("javascript:updateMap('121.48','31.22" + carArgs + "true')", page.getLastLoadedUrl());
        fix.setLongitude(121.5);
        listener.onLocationChanged(fix);
        assertEquals("javascript:updateMap('121.5','31.22" + carArgs + "false')", page.getLastLoadedUrl());

        page.getWebViewClient().onPageFinished(web, "file:///android_asset/map.html"); // a reload
        // A second page load must leave exactly one listener rather than add another.
        assertEquals(1, ListenerOfLocationClient.listeners.size());
        screen.destroy();
        assertTrue(ListenerOfLocationClient.listeners.isEmpty()); // leaving the map stops locating
    }
}
