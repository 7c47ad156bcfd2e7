/*
 * Glide calls the public transform, which resolves the target size, fetches the pool and hands the
 * bitmap to the subclass's transform. Subclasses must also supply the cache key methods that
 * Glide's Transformation requires.
 */
package com.calnolin.wheel.util.transformations;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.request.target.Target;

/**
 * Bitmap transformation that takes the pool from Glide and leaves the work to subclasses.
 */
public abstract class BitmapTransformation implements Transformation<Bitmap> {

    @NonNull
    @Override
    public Resource<Bitmap> transform(@NonNull Context context, @NonNull Resource<Bitmap> resource, int outWidth, int outHeight) {
        BitmapPool pool = Glide.get(context).getBitmapPool();
        Bitmap toTransform = resource.get();
        // SIZE_ORIGINAL means no size was asked for, so the source bitmap's own size is used.
        int targetWidth = outWidth == Target.SIZE_ORIGINAL ? toTransform.getWidth() : outWidth;
        int targetHeight = outHeight == Target.SIZE_ORIGINAL ? toTransform.getHeight() : outHeight;
        Bitmap transformed = transform(context.getApplicationContext(), pool, toTransform, targetWidth, targetHeight);
        if (toTransform.equals(transformed)) {
            // An unchanged bitmap keeps its original resource instead of being wrapped a second
            // time.
            return resource;
        }
        // The new bitmap is wrapped with the pool so that Glide can return it there when it is
        // released.
        return BitmapResource.obtain(transformed, pool);
    }

    protected abstract Bitmap transform(Context context, BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight);
}
