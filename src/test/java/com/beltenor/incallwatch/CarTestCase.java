/*
 * Builds on CloudTestCase. openMain signs a user in, preselects a car and waits until MainActivity
 * has finished loading, while tap, pull and toast drive and read the screen as a user would.
 * gateway, condition and phoneCommand call the backend directly with the saved access token, as
 * the phone app does, so a test can change or check car state outside the watch app.
 */
package com.beltenor.incallwatch;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.beltenor.base.app.Constans;
import com.beltenor.base.utils.SpUtil;
import com.beltenor.incallwatch.activity.MainActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Shared steps of the vehicle, car list, control and message tests. */
public abstract class CarTestCase extends CloudTestCase {
    /**
     * Two VINs, so a test can open the app on either of two cars.
     */
    public static final String VIN_S203 = "LBVS2030000000001", VIN_S100 = "LBVS1000000000002";

    /**
     * Signs u1001 in as on a watch that chose the car with this VIN before, opens the app on it and
     * waits for the page's last step: the message icon showing u1001's unread messages.
     */
    protected MainActivity openMain(String vin) throws Exception {
        signIn("u1001");
        SpUtil sp = SpUtil.getInstance(RuntimeEnvironment.getApplication());
        sp.saveToApp("watch_open_id", "open-u1001");
        // The chosen-car key is the open id plus _check_car, matching the open id saved just
        // above.
        sp.saveToApp("open-u1001_check_car", vin);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ImageView icon = main.findViewById(R.id.iv_msg);
        idleUntil(() -> image(icon) == R.mipmap.msg_new);
        return main;
    }

    /** Text of the last dialog shown if it is a MyToast, else null. */
    protected static String toast() {
        // Only the latest dialog is checked, so an older toast under a newer dialog is not seen.
        Dialog d = ShadowDialog.getLatestDialog();
        TextView t = d == null ? null : d.findViewById(R.id.tv_toast);
        return t == null ? null : t.getText().toString();
    }

    /** Taps the visible view showing exactly this text, as the user would (its clickable row). */
    protected static void tap(View root, String text) {
        // Finds the text, then the loop below climbs to the nearest ancestor with a click
        // listener, since the click may sit on a row rather than on the text itself.
        View v = find(root, text);
        assertNotNull("no view shows " + text + " in " + texts(root), v);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        // Runs the work the click posted to the main looper before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View v, String text) {
        // Hidden and gone subtrees are skipped, and the first match in depth-first order wins.
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** The resource an ImageView shows. */
    protected static int image(ImageView v) {
        // Robolectric's shadow records which resource id the drawable was created from.
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    /**
     * A pull-to-refresh: the finger drags the view's content far down and lets go, which shows the
     * spinner; the layout then calls its listener when the spinner's view animation ends, which
     * Robolectric does not run, so that call is made here.
     */
    protected static void pull(SwipeRefreshLayout refresh) throws Exception {
        long t = SystemClock.uptimeMillis();
        float x = refresh.getWidth() / 2f;
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
        // Moves from y 25 to 805 in 20 px steps, 40 events in all, so the drag covers 800 px, far
        // past the refresh trigger.
        for (int y = 25; y <= 805; y += 20)
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 805, 0));
        assertTrue("the pull shows the spinner", refresh.isRefreshing());
        // Reflection reads the private mListener field of the androidx class so the test can make
        // the call the animation end would make.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
    }

    /** A gateway call as the phone app makes it with the signed-in user's token; returns the answer's data. */
    protected JsonObject gateway(String method, String path, String type, String body) throws Exception {
        // The request goes to the gateway under the app's base URL, with the given path appended.
        HttpURLConnection c = (HttpURLConnection) new URL(Constans.BASE_URL + "openc-apigw/" + path).openConnection();
        c.setRequestMethod(method);
        // The token is the one the sign-in saved, so each call acts as the signed-in user.
        c.setRequestProperty("X-VCS-User-Access-Token",
                SpUtil.getInstance(RuntimeEnvironment.getApplication()).getFromApp("access_token", "").toString());
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", type);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream()) {
            JsonObject answer = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            assertTrue(answer.toString(), answer.get("success").getAsBoolean());
            // Only an object-valued data field is returned; an absent or non-object data field
            // gives null.
            return answer.has("data") && answer.get("data").isJsonObject() ? answer.getAsJsonObject("data") : null;
        }
    }

    /** The car's condition as the gateway reports it now. */
    protected JsonObject condition(String carId) throws Exception {
        // The car id is sent form-encoded.
        return gateway("POST", "shtu/api/v2/open/car/get-car-condition-map", "application/x-www-form-urlencoded", "carId=" + carId);
    }

    /** A car command sent from the phone app, followed until it completes. */
    protected void phoneCommand(String carId, String cmd) throws Exception {
        // cmd appears both in the path and in the JSON body, and the arguments are an empty JSON
        // object sent as a string.
        String task = gateway("POST", "vrtm-agent/api/v2/open/car-control/" + cmd, "application/json",
                "{\"mapArgsJson\":\"{}\",\"senderType\":\"APP\",\"cmd\":\"" + cmd + "\",\"carId\":\"" + carId + "\"}")
                .get("taskId").getAsString();
        String status;
        // The result is queried again while the status is running; any other status ends the loop,
        // and only completed passes.
        do {
            status = gateway("GET", "vrtm-agent/api/v2/open/car-control/get-control-result?taskId=" + task, null, null)
                    .get("cmdStatus").getAsString();
        } while (status.equals("running"));
        assertTrue(status.equals("completed"));
    }
}
