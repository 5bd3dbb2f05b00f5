package com.melvenix.android.ui.fragment;

/** A button of the profile settings' dialogs that closes the dialog (DismissListener). */
class NameMaintainCancelListener extends DismissListener {

    NameMaintainCancelListener(SettingFragment activity) {
        super(activity);
    }
}
