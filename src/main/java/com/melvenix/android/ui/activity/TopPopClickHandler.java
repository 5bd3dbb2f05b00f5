package com.melvenix.android.ui.activity;

import android.view.View;
import android.view.WindowManager;

/**
 * The work circle screen's plus button: opens the title bar's menu under it and dims the screen
 * behind (PopUpDismissHandler brightens it again).
 */
class TopPopClickHandler implements View.OnClickListener {

    private final WorkCircleActivity activity;

    TopPopClickHandler(WorkCircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 0.7f;
        activity.getWindow().setAttributes(params);
        activity.mTitleBar.getPopUpWindow().showAsDropDown(v);
    }
}
