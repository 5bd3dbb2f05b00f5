package com.melvenix.android.ui.fragment;

/** A button of the profile settings' dialogs that closes the dialog (DismissListener). */
class BirthdayCancelListener extends DismissListener {

    BirthdayCancelListener(SettingFragment activity) {
        super(activity);
    }
}
