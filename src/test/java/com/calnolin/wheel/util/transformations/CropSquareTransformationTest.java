/*
 * Runs CropSquareTransformation through a real Glide load into an ImageView and checks the bitmap
 * that is shown. A 100×50 bitmap loaded with override(200, 300) ends up 300×300, a square on the
 * larger of the two target sides.
 */
package com.calnolin.wheel.util.transformations;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CropSquareTransformationTest {

    @Test
    public void glideCropsToASquareOfTheLargerSide() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView view = new ImageView(activity);
        activity.setContentView(view);
        Bitmap wide = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        Glide.with(activity).load(wide).override(200, 300).transform(new CropSquareTransformation()).into(view);
        // Glide decodes off the main thread, so this loop alternates idling the main looper, where
        // the result is delivered, with short sleeps, for at most 10 seconds.
        long end = System.currentTimeMillis() + 10000;
        while (!(view.getDrawable() instanceof BitmapDrawable) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // If the 10 seconds pass with no bitmap, this line fails with a ClassCastException or a
        // NullPointerException rather than an assertion.
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        assertEquals(300, shown.getWidth());
        assertEquals(300, shown.getHeight());
    }
}
