/*
 * Compound view that shows the current time as hh:mm and refreshes it once a second through a
 * Handler message loop. Attaching to a window starts the loop, and detaching removes every pending
 * message, which stops it. The handler keeps only a weak reference to the view, so queued messages
 * do not hold a discarded view in memory.
 */
package com.beltenor.incallwatch.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.beltenor.incallwatch.R;

import java.lang.ref.WeakReference;

public class SystemTimeView extends RelativeLayout {

    private TimeHandler handler;

    private TextView tvTime;

    public SystemTimeView(Context context) {
        super(context);
        initView(context);
    }

    public SystemTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SystemTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        View view = LayoutInflater.from(context).inflate(R.layout.layout_time_view, null);
        RelativeLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        addView(view);
        tvTime = view.findViewById(R.id.tv_system_time);
        handler = new TimeHandler(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }

    /**
     * Message 1 is handled at once, and each handled message schedules the next, so updates
     * continue until stop().
     */
    public void start(){
        handler.sendEmptyMessage(1);
    }

    public void stop(){
        // A null token removes all callbacks and messages of this handler, ending the loop.
        handler.removeCallbacksAndMessages(null);
    }

    // Refreshes the time every second while the view is alive
    private static class TimeHandler extends Handler{

        private final WeakReference<SystemTimeView> reference;

        public TimeHandler(SystemTimeView systemTimeView) {
            reference = new WeakReference<>(systemTimeView);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Once the view is collected the message is not re-sent, so the loop ends by itself.
            if (msg.what == 1 && reference.get() != null){
                long now = System.currentTimeMillis();
                // "hh" is the 12-hour field with no AM/PM, so 14:05 shows as 02:05.
                CharSequence sysTimeStr = DateFormat.format("hh:mm", now);
                reference.get().tvTime.setText(sysTimeStr);
                sendEmptyMessageDelayed(1, 1000);
            }
        }
    }
}
