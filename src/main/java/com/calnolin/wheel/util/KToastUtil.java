/*
 * Shows toasts centred on screen, either as plain text or with an image added to the toast's own
 * layout. Text toasts called from a background thread are posted to the main looper first. The
 * static toast field is shared by both methods and holds whichever toast was made last.
 */
package com.calnolin.wheel.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

public class KToastUtil {
    /**
     * Overwritten by every call, so it only ever refers to the most recent toast.
     */
    private static Toast toast;

    /**
     * Public and mutable, so a change here affects every later TextToast; ImageToast ignores it
     * and always uses LENGTH_LONG.
     */
    public static int duration = Toast.LENGTH_LONG;

    public static void TextToast(final Context context, final CharSequence text) {
        // Empty or "null" text shows nothing.
        if (KTextUtil.isEmpty(text)) return;
        // Toasts are made and shown on the main looper's thread, so calls from any other thread
        // are handed to it through a Handler.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    toast = Toast.makeText(context, text, duration);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            });
        } else {
            toast = Toast.makeText(context, text, duration);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }


    //图片Toast默认纵向
    public static void ImageToast(Context context, int drawable, CharSequence text) {
        // Uses vertical orientation, which places the image above the text.
        ImageToast(context, drawable, text, LinearLayout.VERTICAL);

    }

    /**
     * Runs on the calling thread without posting to the main looper.
     */
    public static void ImageToast(Context context, int drawable, CharSequence text, int orientation) {

        toast = Toast.makeText(context, text, Toast.LENGTH_LONG);

        toast.setGravity(Gravity.CENTER, 0, 0);

        // This cast relies on the default toast view being a LinearLayout. Where the platform
        // gives text toasts no view, the toast shows its text alone.
        LinearLayout toastView = (LinearLayout) toast.getView();
        if (toastView == null) {
            toast.show();
            return;
        }

        ImageView imageView = new ImageView(context);

        imageView.setImageResource(drawable);

        // The padding values are in pixels, not dp.
        imageView.setPadding(0, 20, 0, 20);// 调节显示的边距

        // The orientation is applied to the toast's existing layout, so HORIZONTAL puts the image
        // beside the text.
        toastView.setOrientation(orientation);

        // Index 0 puts the image before the text view in the layout.
        toastView.addView(imageView, 0);

        toast.show();
    }


}
