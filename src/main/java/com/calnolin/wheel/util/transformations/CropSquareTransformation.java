/*
 * Centre-crops a bitmap to a square whose side is the larger of the requested output width and
 * height. Equality, hashCode and the disk cache key depend only on the fixed ID string, so every
 * instance counts as the same transformation. The size field only records the last side length for
 * toString.
 */
package com.calnolin.wheel.util.transformations;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

public class CropSquareTransformation extends BitmapTransformation {
    private static final int VERSION = 1;
    /**
     * Raising VERSION changes ID and the bytes below, so earlier disk cache keys no longer match.
     */
    private static final String ID = "CropSquareTransformation." + VERSION;
    private static final byte[] ID_BYTES = ID.getBytes(CHARSET);

    /**
     * Written on each transform and read only by toString.
     */
    private int size;

    @Override
    protected Bitmap transform(Context context, BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Example: a 200 by 300 request gives a 300 by 300 result, cropped from the centre.
        int width = Math.max(outWidth, outHeight);
        size = width;
        return TransformationUtils.centerCrop(pool, toTransform, width, width);
    }

    @Override
    public boolean equals(Object o) {
        // Any two instances are equal because the class holds no setting that changes its output.
        return o instanceof CropSquareTransformation;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }

    @Override
    public String toString() {
        return "CropSquareTransformation(size=" + size + ")";
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
    }

}
