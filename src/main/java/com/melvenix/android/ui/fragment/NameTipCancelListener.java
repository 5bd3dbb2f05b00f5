package com.melvenix.android.ui.fragment;

/** A button of the profile settings' dialogs that closes the dialog (DismissListener). */
class NameTipCancelListener extends DismissListener {

    NameTipCancelListener(SettingFragment activity) {
        super(activity);
    }
}
