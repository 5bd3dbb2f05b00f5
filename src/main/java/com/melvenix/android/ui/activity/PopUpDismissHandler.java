/*
 * Registered as a PopupWindow dismiss listener for WorkCircleActivity; it sets the window alpha
 * back to fully opaque.
 */
package com.melvenix.android.ui.activity;

import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Brightens the work circle screen again when its menu closes.
 */
class PopUpDismissHandler implements PopupWindow.OnDismissListener {

    private final WorkCircleActivity activity;

    PopUpDismissHandler(WorkCircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 1f;
        // Editing the params alone changes nothing on screen; setAttributes is what applies the
        // new alpha.
        activity.getWindow().setAttributes(params);
    }
}
