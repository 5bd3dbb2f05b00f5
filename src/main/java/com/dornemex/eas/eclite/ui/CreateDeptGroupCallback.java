package com.dornemex.eas.eclite.ui;

import android.app.ProgressDialog;

import com.dornemex.eas.eclite.message.CreateDeptGroupResponse;

/**
 * Told how binding a group chat to the department went, as CreateOrgGroupCallback.
 */
class CreateDeptGroupCallback extends CreateOrgGroupCallback<CreateDeptGroupResponse> {

    CreateDeptGroupCallback(DepartMentGroupActivity activity, ProgressDialog dialog) {
        super(activity, dialog);
    }
}
