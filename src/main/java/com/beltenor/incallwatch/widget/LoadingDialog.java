/*
 * Builds a cancelable dialog with a transparent window background, a loading image and optional
 * message text, tied to one Activity. Callers construct it, call builder() or builder(message) to
 * inflate the layout and create the Dialog, then call show() and later dismiss(). The dismiss
 * listener clears the stored dialog, so after any dismissal, including a cancel by back or an
 * outside touch, isShowing() is false and dismiss() does nothing until builder runs again. Every
 * public method first checks whether the Activity is finishing and returns early if so.
 */
package com.beltenor.incallwatch.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.beltenor.incallwatch.R;

import java.util.Objects;

public class LoadingDialog {
     private String TAG = "LoadingDialog";
     private View view;
     private Activity context;
     private ImageView imageView; //加载图标
     private Display display;
     private GestureDetector mGestureDetector;

     private Dialog dialog;
     private View rl_dialog;

     private float mPosX;
     private float mPosY;
     private float mCurPosX;
     private float mCurPosY;
     private static final int FLING_MIN_DISTANCE = 50;
     private static final int FLING_MIN_VELOCITY = 0;

     /**
      * A null Activity is accepted here; the display is looked up only when one is given.
      */
     public LoadingDialog(Activity context) {
          this.context = context;
          if (context != null) {
               WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
               display = Objects.requireNonNull(windowManager).getDefaultDisplay();
          }
     }

     public LoadingDialog builder() {
          return builder(null);
     }

     /**
      * Returns null rather than this when the Activity is finishing, so a caller chaining
      * builder(...).show() must check the result.
      */
     public LoadingDialog builder(String message) {
          if (context.isFinishing()) {
               return null;
          }
          view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
          imageView = view.findViewById(R.id.dialog_loading_img);
          rl_dialog = view.findViewById(R.id.dialog);
          // An empty message hides the text, null keeps the layout's default
          TextView tvLoading = view.findViewById(R.id.tv_loading);
          if (message != null) {
               if ("".equals(message)) {
                    tvLoading.setVisibility(View.GONE);
               } else {
                    tvLoading.setText(message);
               }
          }
          dialog = new Dialog(context, 2);
          // The transparent window background leaves only the inflated layout visible.
          Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
          dialog.setContentView(view);
          dialog.setCancelable(true);
          dialog.setCanceledOnTouchOutside(true);
          Glide.with(context).load(R.mipmap.icon_loading).into(imageView);
          // Clearing the field marks the dialog as gone for isShowing() and dismiss(); a fresh
          // builder call is needed before showing again.
          dialog.setOnDismissListener(dialog1 -> {
               Log.e(TAG, "dialog.dismis");
               dialog = null;
          });
          return this;
     }

     public void show() {
          if (context.isFinishing()) {
               return;
          }
          dialog.show();
     }

     public void dismiss() {
          if (context.isFinishing()) {
               return;
          }
          if (dialog != null) {
               dialog.dismiss();
          }
     }

     public boolean isShowing() {
          if (context.isFinishing()) {
               return false;
          }
          if(dialog == null){
               return false;
          }
          return dialog.isShowing();
     }
}
