package com.melvenix.android.ui.fragment;

/** A button of the profile settings' dialogs that closes the dialog (DismissListener). */
class DepartmentMaintainConfirmListener extends DismissListener {

    DepartmentMaintainConfirmListener(SettingFragment activity) {
        super(activity);
    }
}
