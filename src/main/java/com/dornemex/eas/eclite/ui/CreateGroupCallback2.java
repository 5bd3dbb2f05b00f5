/*
 * Handles the server's reply to creating a group from the label editor. Both outcomes close the
 * progress dialog first. On success, the returned group's id, name, type and participants are
 * copied into a Group, and the editor opens its chat. On failure, the second element of the fail
 * array is shown as a toast.
 */
package com.dornemex.eas.eclite.ui;

import android.app.ProgressDialog;

import com.dornemex.eas.eclite.message.CreateGroupResponse;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.GroupInfo;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.support.net.ActivityHttpResponseCallBack;
import com.melvenix.android.util.ToastUtils;

import java.util.List;

/** The label editor's group of the label's members: its chat opens. */
class CreateGroupCallback2 extends ActivityHttpResponseCallBack<CreateGroupResponse> {

    private final EditLabelActivity activity;
    private final ProgressDialog dialog;

    CreateGroupCallback2(EditLabelActivity activity, ProgressDialog dialog, List<PersonDetail> targets) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void callbackSuccess(CreateGroupResponse data) {
        dialog.dismiss();
        GroupInfo info = data.getGroup();
        // Only these four fields are carried over; any other Group field keeps its default.
        Group group = new Group();
        group.groupId = info.groupId;
        group.groupName = info.groupName;
        group.groupType = info.groupType;
        group.paticipant = info.paticipant;
        activity.openGroupChat(group);
    }

    @Override
    public void callbackFail(Object[] obj) {
        dialog.dismiss();
        ToastUtils.showToast(activity, String.valueOf(obj[1]));
    }
}
