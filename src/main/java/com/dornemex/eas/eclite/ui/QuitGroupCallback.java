package com.dornemex.eas.eclite.ui;

import com.dornemex.eas.eclite.message.ResponseShieldMember;
import com.dornemex.eas.eclite.support.net.ResponseCallback;
import com.dornemex.eas.eclite.ui.utils.ToastHelper;
import com.melvenix.android.dao.GroupDao;
import com.melvenix.client.R;

/**
 * The server took the user out of the group: the chat and its messages leave the device and the
 * chat closes; if it could not, says why and the chat stays.
 */
class QuitGroupCallback implements ResponseCallback<ResponseShieldMember> {

    private final ChatActivity activity;

    QuitGroupCallback(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseShieldMember response) {
        new GroupDao(activity, 0, null).deleteGroup(activity.groupId);
        activity.finish();
    }

    @Override
    public void onError(ResponseShieldMember response) {
        ToastHelper.show(activity, response.getError() != null ? response.getError()
                : activity.getString(R.string.connect_fail_tip));
    }
}
