/*
 * A self-reposting Runnable moves the list 2 px per frame until it cannot scroll further down.
 * start() begins the chain and a touch-down cuts it.
 */
package com.beltenor.incallwatch.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that start() scrolls slowly down through its items once, as a first-use hint.
 * The scroll stops at the end of the list or when the user touches the list.
 */
public class AutoPollRecyclerView extends RecyclerView {
    /**
     * This is 62.5 steps a second, so at 2 px a step the list moves about 125 px per second.
     */
    private static final long FRAME_DELAY = 16;
    private static final int STEP_PX = 2;

    private final Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            if (canScrollVertically(1)) {
                scrollBy(0, STEP_PX);
                postDelayed(this, FRAME_DELAY);
            }
        }
    };

    public AutoPollRecyclerView(Context context) {
        super(context);
    }

    public AutoPollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        // Cancelling first keeps repeated start() calls from running two chains at double speed.
        stop();
        postDelayed(pollTask, FRAME_DELAY);
    }

    private void stop() {
        removeCallbacks(pollTask);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            stop();
        }
        // The touch still goes to the list, so the user's own scroll works at once.
        return super.dispatchTouchEvent(ev);
    }
}
