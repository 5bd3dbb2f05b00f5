package com.dornemex.eas.eclite.ui.login;

import android.text.TextUtils;

/**
 * Runs once the register screen is up: a phone number it was opened with (extra "mPhone") goes
 * into the empty phone field.
 */
class DelayedStartRunnable implements Runnable {

    private final ECRegisterActivity activity;

    DelayedStartRunnable(ECRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String phone = activity.extraBundle == null ? null : activity.extraBundle.getString("mPhone");
        if (!TextUtils.isEmpty(phone) && activity.isEmpty(activity.phoneInput)) {
            activity.phoneInput.setText(phone);
            activity.phoneInput.setSelection(phone.length());
        }
    }
}
