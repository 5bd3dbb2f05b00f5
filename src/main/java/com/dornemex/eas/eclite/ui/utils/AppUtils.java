package com.dornemex.eas.eclite.ui.utils;

import android.app.Activity;
import android.app.AlertDialog;

import com.melvenix.client.R;

/**
 * Helpers that several screens share.
 */
public class AppUtils {

    /** Tells the user that the phone already belongs to the companies, and the code that was sent. */
    public static void showCompanyTip(Activity activity, String eids, String code) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.company_tip, eids, code))
                .setPositiveButton(R.string.btn_confirm, null)
                .show();
    }
}
