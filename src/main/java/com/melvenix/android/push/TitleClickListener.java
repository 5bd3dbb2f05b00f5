/*
 * Taps on the push debug screen's title open a dialog of PushControl's log.
 */
package com.melvenix.android.push;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;

/** Tapping the push debug screen's title shows the push log. */
class TitleClickListener implements View.OnClickListener {

    private final ActPushDemoActivity activity;

    TitleClickListener(ActPushDemoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Log entries go one per line; OK has no listener, so it only dismisses the dialog.
        new AlertDialog.Builder(activity).setTitle("Log")
                .setMessage(TextUtils.join("\n", PushControl.getLogs()))
                .setPositiveButton(android.R.string.ok, null).show();
    }
}
