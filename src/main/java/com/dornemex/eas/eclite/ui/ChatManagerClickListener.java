package com.dornemex.eas.eclite.ui;

import android.view.View;

import com.melvenix.client.R;

/** The rows of the manager settings: managers, who adds members, the QR code, the ban. */
class ChatManagerClickListener implements View.OnClickListener {

    private final ChatManagerSettingActivity activity;

    ChatManagerClickListener(ChatManagerSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_change_manager) {
            activity.openManagerList();
        } else if (id == R.id.ll_addmember_only_by_manager) {
            activity.toggleAddMemberPermission();
        } else if (id == R.id.ll_group_banned) {
            activity.setGroupBanned(activity.group.isGroupBanned() ? 0 : 1);
        }
    }
}
