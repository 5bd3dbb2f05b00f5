package com.melvenix.android.ui.activity;

import android.app.Activity;

/**
 * The Wi-Fi list's title button: it is hidden, so it closes the screen as the back button does.
 */
class TitleRightClickListener extends TitleLeftClickListener {

    TitleRightClickListener(Activity activity) {
        super(activity);
    }
}
