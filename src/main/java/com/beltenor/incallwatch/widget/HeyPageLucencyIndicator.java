/*
 * The three page methods match ViewPager's change callbacks; they store the page and the fraction,
 * then redraw. onMeasure sizes the view to the row plus padding. onDraw and onTouchEvent both
 * start from firstDotX, so a tap maps to the dot drawn under it.
 */
package com.beltenor.incallwatch.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A row of translucent dots for a pager. The current page's dot is drawn in the trace colour and
 * slides between dots while the pager scrolls; a tap on a dot reports its index.
 */
public class HeyPageLucencyIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dotRadius;
    // Distance between the centres of two neighbouring dots
    private final float dotSpacing;
    /**
     * White at alpha 0x66, about 40% opaque.
     */
    private final int dotColor = Color.argb(0x66, 0xFF, 0xFF, 0xFF);
    private int traceDotColor = Color.WHITE;
    private int dotsCount;
    private int currentPosition;
    /**
     * The fraction of the way from currentPosition to the next page, from 0 up to below 1 while
     * scrolling.
     */
    private float positionOffset;
    private OnDotClickListener onDotClickListener;

    public interface OnDotClickListener {
        void onDotClick(int position);
    }

    public HeyPageLucencyIndicator(Context context) {
        this(context, null);
    }

    public HeyPageLucencyIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        dotRadius = 3 * density;
        // At density 2 this gives a 6 px radius and 24 px between centres.
        dotSpacing = 12 * density;
    }

    /**
     * With resetPosition true the trace dot goes back to the first dot.
     */
    public void setDotsCount(int count, boolean resetPosition) {
        dotsCount = count;
        if (resetPosition) {
            currentPosition = 0;
            positionOffset = 0;
        }
        // The measured width depends on the count, so a new layout pass is needed, not only a
        // redraw.
        requestLayout();
        invalidate();
    }

    public void setTraceDotColor(int color) {
        traceDotColor = color;
        invalidate();
    }

    public void setOnDotClickListener(OnDotClickListener listener) {
        onDotClickListener = listener;
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        currentPosition = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    public void onPageSelected(int position) {
        currentPosition = position;
        positionOffset = 0;
        invalidate();
    }

    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            // Zeroing the offset at rest puts the trace dot exactly on a whole dot.
            positionOffset = 0;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, 4 dots at density 2 give 3 × 24 + 2 × 6 = 84 px, from the first dot's left
        // edge to the last dot's right edge.
        float rowWidth = dotsCount > 0 ? (dotsCount - 1) * dotSpacing + 2 * dotRadius : 0;
        int width = getPaddingLeft() + getPaddingRight() + (int) Math.ceil(rowWidth);
        int height = getPaddingTop() + getPaddingBottom() + (int) Math.ceil(2 * dotRadius);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (dotsCount <= 0) {
            return;
        }
        float startX = firstDotX();
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        paint.setColor(dotColor);
        for (int i = 0; i < dotsCount; i++) {
            canvas.drawCircle(startX + i * dotSpacing, cy, dotRadius, paint);
        }
        paint.setColor(traceDotColor);
        // For example, page 1 at offset 0.5 draws the trace dot 1.5 × 24 = 36 px right of the
        // first centre, halfway between two dots.
        canvas.drawCircle(startX + (currentPosition + positionOffset) * dotSpacing, cy, dotRadius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (onDotClickListener == null || dotsCount <= 0) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The dot whose centre is nearest to the tap
            int index = Math.round((event.getX() - firstDotX()) / dotSpacing);
            // For example, a tap 30 px right of the first centre gives round(1.25) = 1, while a
            // tap more than half a spacing left of it gives -1, which is ignored.
            if (index >= 0 && index < dotsCount) {
                onDotClickListener.onDotClick(index);
            }
        }
        // Every event is consumed, DOWN included, so the matching UP reaches this view.
        return true;
    }

    // The row is centred in the space inside the padding.
    private float firstDotX() {
        float contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        // For example, 100 px inside the padding with 4 dots at 24 px gives (100 − 72) / 2 = 14,
        // so the centres fall at 14, 38, 62 and 86.
        return getPaddingLeft() + (contentWidth - (dotsCount - 1) * dotSpacing) / 2f;
    }
}
