/*
 * Both constructors pass straight to the androidx layout, so it inflates from XML under this name
 * and behaves exactly as the parent class.
 */
package com.beltenor.incallwatch.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's pull-to-refresh layout; OnRefreshListener, setRefreshing and the colour setters come
 * from the androidx class.
 */
public class SwipeRefreshLayout extends androidx.swiperefreshlayout.widget.SwipeRefreshLayout {
    public SwipeRefreshLayout(Context context) {
        super(context);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
