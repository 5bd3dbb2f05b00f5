package com.dornemex.xuntong.lightapp.runtime.js;

import com.dornemex.eas.eclite.message.GroupInfoResponse;
import com.dornemex.eas.eclite.ui.GroupIdExistCallback;
import com.dornemex.eas.eclite.ui.callback.ResponseCallback;
import com.melvenix.android.dao.GroupDao;

/**
 * The server's answer about a group a page names: a group it has is stored on the device, then
 * the callback hears whether it exists.
 */
class GroupIdCheckCallback extends ResponseCallback<GroupInfoResponse> {
    final JsImpl jsImpl;
    final GroupIdExistCallback callback;

    GroupIdCheckCallback(JsImpl jsImpl, GroupIdExistCallback callback) {
        this.jsImpl = jsImpl;
        this.callback = callback;
    }

    @Override
    public void callback(GroupInfoResponse response) {
        boolean exists = response.isOk() && response.getGroup() != null;
        if (exists) {
            GroupDao dao = new GroupDao(jsImpl.context);
            dao.setExtGroup(response.getGroup().isExtGroup());
            dao.saveGroup(response.getGroup());
        }
        callback.groupIdExist(exists);
    }
}
