package com.melvenix.android.ui.fragment;

/** A button of the profile settings' dialogs that closes the dialog (DismissListener). */
class DepartmentMaintainCancelListener extends DismissListener {

    DepartmentMaintainCancelListener(SettingFragment activity) {
        super(activity);
    }
}
