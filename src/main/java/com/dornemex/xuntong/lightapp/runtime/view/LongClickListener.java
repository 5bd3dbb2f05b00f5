package com.dornemex.xuntong.lightapp.runtime.view;

import android.view.View;

/**
 * A long press on the page opens the page's menu.
 */
class LongClickListener implements View.OnLongClickListener {
    final NewsWebViewActivity activity;

    LongClickListener(NewsWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View view) {
        activity.showLongClickMenu(activity.recMessageItem);
        return true;
    }
}
