package com.melvenix.android.ui.fragment;

/** A button of the profile settings' dialogs that closes the dialog (DismissListener). */
class NameTipConfirmListener extends DismissListener {

    NameTipConfirmListener(SettingFragment activity) {
        super(activity);
    }
}
