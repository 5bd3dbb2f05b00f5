package com.dornemex.eas.eclite.ui.login;

import android.app.Activity;
import android.view.View;

/**
 * A title bar's left button that closes its screen.
 */
class TitleLeftClickListener implements View.OnClickListener {

    private final Activity activity;

    TitleLeftClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
