package com.dornemex.eas.eclite.ui.login;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Makes room on the login screen while the soft keyboard is up: the user icon is hidden then and
 * shown again, unless the screen was opened from an invitation, once the keyboard goes.
 */
class LoginLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final ECLoginActivity activity;

    LoginLayoutListener(ECLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        Rect frame = new Rect();
        activity.rootView.getWindowVisibleDisplayFrame(frame);
        int covered = activity.rootView.getRootView().getHeight() - frame.bottom;
        if (covered > 100) {
            activity.userIconView.setVisibility(View.GONE);
        } else if (activity.from != 1) {
            activity.userIconView.setVisibility(View.VISIBLE);
        }
    }
}
