package com.dornemex.eas.eclite.ui.login;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Makes room on the register screen while the soft keyboard is up: the slogan is hidden then and
 * shown again once the keyboard goes.
 */
class RegisterLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final ECRegisterActivity activity;

    RegisterLayoutListener(ECRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        Rect frame = new Rect();
        activity.rootView.getWindowVisibleDisplayFrame(frame);
        int covered = activity.rootView.getRootView().getHeight() - frame.bottom;
        activity.sloganView.setVisibility(covered > 100 ? View.GONE : View.VISIBLE);
    }
}
