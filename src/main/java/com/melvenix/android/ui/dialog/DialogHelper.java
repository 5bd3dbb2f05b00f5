/*
 * Builds a dialog with no title that holds one white text on the shadow colour, shows it, and
 * dismisses it once the config's duration has passed. Call setConfig before show to change that
 * time.
 */
package com.melvenix.android.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.TextView;

/** A short tip over a shadow that closes by itself. */
public class DialogHelper {

    private final Dialog dialog;
    /**
     * Defaults to the builder's 1500 milliseconds.
     */
    private DialogConfig config = new DialogConfig.DialogConfigBuilder().build();

    private DialogHelper(Activity activity, String message, ShadowConfig shadow) {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        TextView text = new TextView(activity);
        text.setPadding(40, 30, 40, 30);
        text.setTextColor(0xFFFFFFFF);
        text.setText(message);
        text.setBackgroundColor(shadow.shadowColor);
        dialog.setContentView(text);
        if (dialog.getWindow() != null) {
            // A fully transparent window background, so only the text's own background shows.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
    }

    public static DialogHelper create(Activity activity, String message, ShadowConfig shadow) {
        return new DialogHelper(activity, message, shadow);
    }

    public DialogHelper setConfig(DialogConfig config) {
        this.config = config;
        return this;
    }

    public void show() {
        dialog.show();
        dialog.getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The dialog may already have been closed, so it is dismissed only while it is
                // still showing.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }, config.duration);
    }
}
