/*
 * Checks createQRCodeBitmap under Robolectric. It covers the size and colours asked for, that the
 * code reads back as its text, and that empty text or a size below one gives no bitmap.
 */
package com.beltenor.base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import com.beltenor.incallwatch.CloudTestCase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Set;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class ZxingUtilsTest {

    @Test
    public void qrBitmapHasTheSizeColoursAndText() throws Exception {
        // Uses a non-square size, non-default colours and text mixing Chinese with ASCII
        // punctuation, so each argument has a visible effect.
        Bitmap qr = ZxingUtils.createQRCodeBitmap("车辆位置 http://cdn.vendor.example/a?b=1", 300, 200, "UTF-8", "H", "3", Color.RED, Color.YELLOW);
        assertEquals(300, qr.getWidth());
        assertEquals(200, qr.getHeight());
        int[] pixels = new int[300 * 200];
        qr.getPixels(pixels, 0, 300, 0, 0, 300, 200);
        Set<Integer> colours = new TreeSet<>();
        for (int p : pixels) colours.add(p);
        // Exactly the two colours: no grey or blended pixels appear at all.
        assertEquals(new TreeSet<>(Set.of(Color.RED, Color.YELLOW)), colours);
        assertEquals(Color.YELLOW, qr.getPixel(0, 0)); // the margin is background

        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        view.setImageBitmap(qr);
        // The text read back from the shown code must match the input character for character.
        assertEquals("车辆位置 http://cdn.vendor.example/a?b=1", CloudTestCase.qrText(view));
    }

    @Test
    public void noBitmapForEmptyTextOrASizeBelowOne() {
        assertNull(ZxingUtils.createQRCodeBitmap("", 400, 400, "UTF-8", "H", "3", Color.BLACK, Color.WHITE));
        // Null and empty text are rejected alike.
        assertNull(ZxingUtils.createQRCodeBitmap(null, 400, 400, "UTF-8", "H", "3", Color.BLACK, Color.WHITE));
        assertNull(ZxingUtils.createQRCodeBitmap("x", -1, 400, "UTF-8", "H", "3", Color.BLACK, Color.WHITE));
        assertNull(ZxingUtils.createQRCodeBitmap("x", 0, 400, "UTF-8", "H", "3", Color.BLACK, Color.WHITE)); // a view not yet measured
        assertNull(ZxingUtils.createQRCodeBitmap("x", 400, 0, "UTF-8", "H", "3", Color.BLACK, Color.WHITE));
    }
}
