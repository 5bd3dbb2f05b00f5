package com.dornemex.xuntong.lightapp.runtime.view;

import android.view.View;

/**
 * The title bar's "more" button opens the page's menu.
 */
class TopRightClickListener implements View.OnClickListener {
    final NewsWebViewActivity activity;

    TopRightClickListener(NewsWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showLongClickMenu(activity.recMessageItem);
    }
}
