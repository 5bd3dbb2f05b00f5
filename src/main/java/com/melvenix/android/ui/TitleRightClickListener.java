package com.melvenix.android.ui;

import android.app.Activity;
import android.view.View;

/**
 * The title bar's right button, until a screen sets its own: opens the screen's options menu.
 */
public class TitleRightClickListener implements View.OnClickListener {

    private final Activity activity;

    public TitleRightClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openOptionsMenu();
    }
}
