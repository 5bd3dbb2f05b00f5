package com.melvenix.android.ui.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * The top row of a list that loads earlier entries: a turning wheel while they load.
 */
public class ListHeaderView {

    private final LinearLayout view;
    private final ProgressBar loadingView;

    public ListHeaderView(Context context) {
        view = new LinearLayout(context);
        view.setGravity(Gravity.CENTER);
        loadingView = new ProgressBar(context);
        view.addView(loadingView);
    }

    public View getView() {
        return view;
    }

    public View getLoadingView() {
        return loadingView;
    }
}
