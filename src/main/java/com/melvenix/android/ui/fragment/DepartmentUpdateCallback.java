package com.melvenix.android.ui.fragment;

import com.dornemex.eas.eclite.message.openapi.UpdateDepartmentResponse;
import com.dornemex.eas.eclite.model.CurrentUser;
import com.dornemex.eas.eclite.support.net.ResponseCallback;
import com.melvenix.android.util.ToastUtils;

/**
 * Told how moving the user to another department went: the department is shown and kept, or
 * the server's message is shown.
 */
class DepartmentUpdateCallback implements ResponseCallback<UpdateDepartmentResponse> {

    private final SettingFragment activity;
    private final String name;
    private final String id;

    DepartmentUpdateCallback(SettingFragment activity, String name, String id) {
        this.activity = activity;
        this.name = name;
        this.id = id;
    }

    @Override
    public void onSuccess(UpdateDepartmentResponse response) {
        CurrentUser.get().department = name;
        CurrentUser.put(CurrentUser.get());
        activity.departmentText.setText(name);
    }

    @Override
    public void onError(UpdateDepartmentResponse response) {
        ToastUtils.showToast(activity, response.getError());
    }
}
