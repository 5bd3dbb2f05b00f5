package com.melvenix.android.pulltorefresh;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * A list's pull-down to refresh: the support library's SwipeRefreshLayout, told when the refresh
 * has ended.
 */
public class PullToRefreshLayout extends SwipeRefreshLayout {

    public PullToRefreshLayout(Context context) {
        super(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The refresh has ended: the spinner goes. */
    public void setRefreshComplete() {
        setRefreshing(false);
    }
}
