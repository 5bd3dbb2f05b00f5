package com.dornemex.eas.eclite.ui.utils;

import android.app.Activity;
import android.app.AlertDialog;

import com.melvenix.client.R;

/**
 * Helpers that several screens share.
 */
public class AppUtils {

    /** Whether an account is signed in. */
    public static boolean isLogin() {
        return com.melvenix.android.data.prefs.UserPrefs.isLoggedIn();
    }

    /**
     * The people of the company signed in to that the app keeps on this device: the signed-in
     * user; empty when nobody is signed in.
     */
    public static java.util.List<com.melvenix.android.domain.Contact> getContacts() {
        java.util.List<com.melvenix.android.domain.Contact> list = new java.util.ArrayList<>();
        com.melvenix.android.domain.Contact me = com.melvenix.android.data.prefs.UserPrefs.getUser();
        if (me != null) {
            list.add(me);
        }
        return list;
    }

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
