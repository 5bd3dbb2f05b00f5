/*
 * Passes a click on the view it is attached to on to the activity's send method; the listener
 * keeps no state of its own.
 */
package com.melvenix.android.ui.activity;

import android.view.View;

/**
 * The scope's confirm button sends the chosen scope.
 */
class ScopeTitleRightClickListener implements View.OnClickListener {
    private final MobileSignScopeActivity activity;

    ScopeTitleRightClickListener(MobileSignScopeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.send();
    }
}
