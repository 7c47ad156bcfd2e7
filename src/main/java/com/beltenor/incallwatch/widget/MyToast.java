/*
 * Shows a short text message in a cancelable dialog with a transparent background that closes
 * itself after a delay. A builder call inflates the layout and creates the Dialog, then
 * show(showTime) or show(message, showTime) displays it and posts a delayed dismiss on a Handler.
 * Every method returns early when the Activity is finishing, and the builders then return null, so
 * show needs a builder run first.
 */
package com.beltenor.incallwatch.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.beltenor.incallwatch.R;

import java.util.Objects;

public class MyToast {
     private Dialog dialog;
     private TextView tvToast;
     private Activity context;
     private Display display;

     public MyToast(Activity context) {
          this.context = context;
          if (context != null) {
               WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
               display = Objects.requireNonNull(windowManager).getDefaultDisplay();
          }
     }

     public MyToast builder() {
          if (context.isFinishing()) {
               return null;
          }
          View view = LayoutInflater.from(context).inflate(R.layout.layout_toast, null);
          tvToast = view.findViewById(R.id.tv_toast);
          dialog = new Dialog(context, 2);
          Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
          dialog.setContentView(view);
          dialog.setCancelable(true);
          dialog.setCanceledOnTouchOutside(true);
          dialog.setOnDismissListener(dialog1 -> {

          });
          return this;
     }

     /**
      * A null message sets empty text rather than leaving the layout's text in place.
      */
     public MyToast builder(String message) {
          if (context.isFinishing()) {
               return null;
          }
          View view = LayoutInflater.from(context).inflate(R.layout.layout_toast, null);
          tvToast = view.findViewById(R.id.tv_toast);
          if (message != null) {
               tvToast.setText(message);
          } else {
               tvToast.setText("");
          }
          dialog = new Dialog(context, 2);
          Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
          dialog.setContentView(view);
          dialog.setCancelable(true);
          dialog.setCanceledOnTouchOutside(true);
          dialog.setOnDismissListener(dialog1 -> {

          });
          return this;
     }

     /**
      * showTime is in milliseconds: show(2000) closes the dialog about two seconds later.
      */
     public void show(int showTime) {
          if (context.isFinishing()) {
               return;
          }
          dialog.show();
          // new Handler() uses the calling thread's Looper, so this must run on a thread that has
          // one, normally the main thread.
          new Handler().postDelayed(() -> {
               // The check skips dismissing a dialog the user already closed or one whose Activity
               // is finishing.
               if (dialog.isShowing() && !context.isFinishing()){
                    dialog.dismiss();
               }
          }, showTime);
     }

     public void show(String message, int showTime) {
          if (context.isFinishing()) {
               return;
          }
          // The text set here replaces whatever the builder wrote.
          tvToast.setText(message);
          dialog.show();
          new Handler().postDelayed(() -> {
               if (dialog.isShowing() && !context.isFinishing()) {
                    dialog.dismiss();
               }
          }, showTime);
     }

}
