package com.melvenix.android.ui.fragment;

import android.graphics.Rect;
import android.view.View;
import android.widget.AbsListView;

/**
 * Shows the colleagues tab's alphabet bar once the list's header has left the screen (the
 * display's rectangle), and hides it while the header shows.
 */
class ListScrollListener implements AbsListView.OnScrollListener {

    private final XTColleagueFragment fragment;
    private final Rect display;

    ListScrollListener(XTColleagueFragment fragment, Rect display) {
        this.fragment = fragment;
        this.display = display;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        View header = fragment.mHeaderLayout;
        int[] at = new int[2];
        header.getLocationOnScreen(at);
        boolean headerShown = header.isShown() && header.getHeight() > 0
                && Rect.intersects(display, new Rect(at[0], at[1], at[0] + header.getWidth(), at[1] + header.getHeight()));
        fragment.alphabetButton.setVisibility(headerShown ? View.GONE : View.VISIBLE);
    }
}
