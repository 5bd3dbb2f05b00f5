package com.melvenix.android.ui.fragment;

/** A button of the profile settings' dialogs that closes the dialog (DismissListener). */
class NameMaintainConfirmListener extends DismissListener {

    NameMaintainConfirmListener(SettingFragment activity) {
        super(activity);
    }
}
