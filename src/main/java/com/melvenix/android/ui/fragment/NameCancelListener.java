package com.melvenix.android.ui.fragment;

/** A button of the profile settings' dialogs that closes the dialog (DismissListener). */
class NameCancelListener extends DismissListener {

    NameCancelListener(SettingFragment activity) {
        super(activity);
    }
}
