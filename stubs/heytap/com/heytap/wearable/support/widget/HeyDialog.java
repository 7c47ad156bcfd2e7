// Stand-in for the HeyTap wearable UI library's HeyDialog: that vendor library is not served by any registry.
package com.heytap.wearable.support.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog showing a message and one button; the button runs its listener and closes the dialog.
 */
public class HeyDialog extends Dialog {

    public HeyDialog(Context context) {
        super(context);
    }

    public static class HeyBuilder {
        private final Context context;
        private CharSequence message;
        private int buttonOrientation = LinearLayout.HORIZONTAL;
        private CharSequence positiveText;
        private View.OnClickListener positiveListener;

        public HeyBuilder(Context context) {
            this.context = context;
        }

        /**
         * The vendor library offers several content styles; this stand-in has one.
         */
        public HeyBuilder setContentViewStyle(int style) {
            return this;
        }

        public HeyBuilder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        /**
         * 0 lays the buttons out in a row, 1 in a column (LinearLayout's orientations).
         */
        public HeyBuilder setButtonOrientation(int orientation) {
            this.buttonOrientation = orientation;
            return this;
        }

        public HeyBuilder setPositiveButton(CharSequence text, View.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public HeyDialog create() {
            HeyDialog dialog = new HeyDialog(context);
            int padding = (int) (16 * context.getResources().getDisplayMetrics().density);

            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(padding, padding, padding, padding);

            TextView messageView = new TextView(context);
            messageView.setText(message);
            messageView.setGravity(Gravity.CENTER);
            root.addView(messageView);

            LinearLayout buttons = new LinearLayout(context);
            buttons.setOrientation(buttonOrientation);
            buttons.setGravity(Gravity.CENTER);
            Button positive = new Button(context);
            positive.setText(positiveText);
            positive.setOnClickListener(v -> {
                if (positiveListener != null) {
                    positiveListener.onClick(v);
                }
                dialog.dismiss();
            });
            buttons.addView(positive);
            root.addView(buttons);

            dialog.setContentView(root);
            return dialog;
        }
    }
}
