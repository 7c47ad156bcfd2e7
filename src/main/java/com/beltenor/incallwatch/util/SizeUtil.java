/*
 * Static dp-to-pixel conversion that reads the density from the given context's resources on each
 * call.
 */
package com.beltenor.incallwatch.util;

import android.content.Context;

public class SizeUtil {

    /**
     * Converts dp to whole pixels with the screen density, rounding to the nearest pixel, so
     * 10dp at density 2 gives 20 and -5dp gives -10.
     */
    public static int dp2px(Context context, float dpValue) {
        return Math.round(dpValue * context.getResources().getDisplayMetrics().density);
    }
}
