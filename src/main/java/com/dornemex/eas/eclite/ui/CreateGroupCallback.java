package com.dornemex.eas.eclite.ui;

import android.app.ProgressDialog;

import com.dornemex.eas.eclite.message.CreateGroupResponse;
import com.dornemex.eas.eclite.model.Person;
import com.dornemex.eas.eclite.support.net.ResponseCallback;
import com.melvenix.android.util.ToastUtils;

import java.util.List;

/** The group made of the chosen people: its chat opens; the progress dialog closes either way. */
class CreateGroupCallback implements ResponseCallback<CreateGroupResponse> {

    private final ProgressDialog dialog;
    private ColleagueLabelActivity labels;

    /** A label's colleagues (the label list's menu). */
    CreateGroupCallback(ColleagueLabelActivity labels, ProgressDialog dialog, List<Person> members) {
        this.labels = labels;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(CreateGroupResponse response) {
        dialog.dismiss();
        if (labels != null) {
            labels.startChatWithGroup(response.getGroup());
        }
    }

    @Override
    public void onError(CreateGroupResponse response) {
        dialog.dismiss();
        ToastUtils.showToast(labels, response.getError());
    }
}
