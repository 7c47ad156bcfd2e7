/*
 * Gives each Robolectric test its own CloudStub and points Constans.BASE_URL at it before the test
 * body runs, then stops it afterwards. Network answers are delivered on the main looper, so tests
 * move time forward with idleUntil, idleFor and step rather than sleeping. The other helpers sign
 * a user in over HTTP and store the tokens where the app reads them, decode the QR code on screen,
 * open the activity a screen started, read private fields, and flatten the visible texts of a view
 * tree into one string for assertions.
 */
package com.beltenor.incallwatch;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;


import com.beltenor.base.app.Constans;
import com.beltenor.base.utils.SpUtil;
import com.beltenor.stub.CloudStub;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Runs each test against a fresh stand-in cloud on a free local port. */
@RunWith(RobolectricTestRunner.class)
public abstract class CloudTestCase {
    /**
     * Replaced for every test by startCloud. A test may swap in another instance, as
     * LoginActivityTest does, and stopCloud stops whichever instance is held at that point.
     */
    protected CloudStub cloud;

    @Before
    public void startCloud() {
        // Port 0 leaves the choice of a free port to the stub, and port() reports the port it got,
        // so repeated runs don't clash.
        cloud = new CloudStub(0).start();
        // Every URL built in call() starts from this static, and the screens under test reach the
        // same stub through it, so it must be set before any activity is built.
        Constans.BASE_URL = "http://localhost:" + cloud.port() + "/";
    }

    @After
    public void stopCloud() {
        cloud.stop();
    }

    /**
     * Lets the main looper run until the condition holds, 10 s at most. Answers arrive on it, and
     * its clock moves 100 ms a step so that delayed work (the 1-2 s polls) comes due.
     */
    protected static void idleUntil(BooleanSupplier condition) {
        // The deadline is wall-clock time. With 20 ms of sleep per step, that allows at most about
        // 500 steps, so the looper clock can move up to about 50 s, which is plenty for 1-2 s
        // polls.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) step();
        // The condition is checked once more after the loop, so one met on the last step passes
        // and one never met fails with this message.
        assertTrue("condition not reached in time", condition.getAsBoolean());
    }

    /** Lets the main looper run for the given real time, its clock moving as in idleUntil. */
    protected static void idleFor(long millis) {
        // idleFor(600) allows about 30 steps, roughly 3 s of looper time, which is enough for a
        // 1-2 s poll to come due at least once.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) step();
    }

    /**
     * Package-private so that StartApp can drive the looper the same way without extending this
     * class.
     */
    static void step() {
        // Runs every task that falls due in the next 100 ms of the looper's clock, and moves that
        // clock forward even when nothing runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        try {
            // The real-time pause gives threads outside the looper, such as the stub's, time to
            // answer before the next step.
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** One call to the stand-in, as the phone app or a test makes it; returns the JSON answer. */
    protected JsonObject call(String method, String pathAndQuery) throws Exception {
        return call(method, pathAndQuery, null);
    }

    /** The same with the gateway's token header (X-VCS-User-Access-Token), as the app sends it. */
    protected JsonObject call(String method, String pathAndQuery, String accessToken) throws Exception {
        // The path is appended to BASE_URL as given, so callers pass it without a leading slash
        // and with the query already in URL form.
        HttpURLConnection c = (HttpURLConnection) new URL(Constans.BASE_URL + pathAndQuery).openConnection();
        c.setRequestMethod(method);
        if (accessToken != null) c.setRequestProperty("X-VCS-User-Access-Token", accessToken);
        // getInputStream throws for an HTTP error status (400 and up), so a refused call fails the
        // test here instead of returning a body. The answer must be a JSON object.
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** Signs the user in through the stand-in and stores the tokens under the keys LoginActivity uses. */
    protected void signIn(String userId) throws Exception {
        // The three calls follow the QR sign-in: get a pre-token, authorize it for the user as the
        // phone would, then exchange it for tokens. The exchange comes after the authorize call.
        String pre = call("POST", "oauth/pre-token").getAsJsonObject("data").get("preOauthToken").getAsString();
        call("POST", "oauth/authorize?preOauthToken=" + pre + "&userId=" + userId);
        JsonObject data = call("GET", "oauth/token?preOauthToken=" + pre).getAsJsonObject("data");
        SpUtil sp = SpUtil.getInstance(RuntimeEnvironment.getApplication());
        // FunctionActivityTest expects sign-out to blank exactly these four keys.
        sp.saveToApp("access_token", data.get("accessToken").getAsString());
        sp.saveToApp("refresh_token", data.get("refreshToken").getAsString());
        sp.saveToApp("uid", data.get("uid").getAsString());
        sp.saveToApp("secret_key", data.get("secretKey").getAsString());
    }

    /** Reads the QR code an ImageView shows, as the phone app's scanner does. */
    public static String qrText(ImageView view) throws Exception {
        // The view must already hold a BitmapDrawable, which callers wait for first; any other
        // drawable fails this cast.
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)));
        // PURE_BARCODE tells ZXing the image holds only the code, so it decodes without searching
        // the picture. decode throws if no code is found.
        return new QRCodeReader().decode(binary, Map.of(DecodeHintType.PURE_BARCODE, true)).getText();
    }

    /** A private field of an object, to read a screen's state or change what the stand-in answers. */
    @SuppressWarnings("unchecked")
    protected static <T> T field(Object owner, String name) {
        try {
            // getDeclaredField looks only at the runtime class itself, so a field declared in a
            // superclass is not found and the test fails with an AssertionError.
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            // The cast is unchecked, so a wrong T surfaces as a ClassCastException where the
            // caller uses the value. The value is the owner's live object, not a copy taken at
            // this moment.
            return (T) f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The activity that the given one started last, created and shown as the system would. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity takes the intent off Robolectric's queue. Each started activity
        // can be fetched only once, and a second call sees the next intent or null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started", intent != null);
        assertTrue("started " + intent.getComponent(), intent.getComponent().getClassName().equals(type.getName()));
        // setup() drives the new activity through create, start and resume until it is visible,
        // using the intent that was started.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Every text shown in the view tree, joined by '|'. */
    protected static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        // A view that is invisible or gone skips its whole subtree, so the result matches what a
        // user could see.
        if (view.getVisibility() != View.VISIBLE) return;
        // Buttons are TextViews too, so their labels appear. Every text, even an empty one, adds a
        // '|', so a single empty TextView yields "|".
        if (view instanceof TextView) sb.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), sb);
        }
    }
}
