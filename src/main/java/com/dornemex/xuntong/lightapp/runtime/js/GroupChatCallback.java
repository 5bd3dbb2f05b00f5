/*
 * Opens a group chat in answer to a JavaScript request, once a check of whether the group exists
 * reports back through groupIdExist. If the group exists, the code may first ask the user session
 * to refresh group data. It then starts ChatActivity for the group id and reports success to the
 * page through JsImpl.callBackByData. If the group does not exist, it reports failure with a
 * not-found message. The request, the response and the launching activity are all captured at
 * construction.
 */
package com.dornemex.xuntong.lightapp.runtime.js;

import android.content.Intent;

import com.melvenix.android.config.AppConfig;
import com.melvenix.android.service.UserSession;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.model.CurrentUser;
import com.dornemex.eas.eclite.model.GroupInfo;
import com.dornemex.eas.eclite.ui.ChatActivity;
import com.dornemex.eas.eclite.ui.GroupIdExistCallback;
import com.dornemex.emp.shell.manager.AppSession;
import com.dornemex.xuntong.lightapp.runtime.JsRequest;
import com.dornemex.xuntong.lightapp.runtime.JsResponse;

class GroupChatCallback implements GroupIdExistCallback {
    final JsImpl jsImpl;

    final String groupId;
    final boolean isPopToRoot;
    final JsResponse resp;
    final JsRequest req;

    GroupChatCallback(JsImpl jsImpl, String groupId, boolean isPopToRoot, JsResponse resp, JsRequest req) {
        this.jsImpl = jsImpl;
        this.groupId = groupId;
        this.isPopToRoot = isPopToRoot;
        this.resp = resp;
        this.req = req;
    }

    @Override
    public void groupIdExist(boolean exists) {
        if (exists) {
            GroupInfo group = Cache.loadGroup(groupId);
            // A group missing from the cache, or one flagged by isUnableChatBottom, triggers a
            // refresh first. The refresh call is chosen by whether the id ends with the special
            // group suffix.
            if (group == null || group.isUnableChatBottom()) {
                String userId = Cache.loadPersonId(AppSession.getInstance().getAccount());
                if (groupId.endsWith(AppConfig.SPECIAL_GROUP_SUFFIX)) {
                    UserSession.getInstance().refreshSpecialGroup(userId);
                } else {
                    String current = CurrentUser.get().open_eid;
                    UserSession.getInstance().refreshGroup(current, userId);
                }
            }

            Intent intent = new Intent(jsImpl.activity, ChatActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("groupId", groupId);
            // With isPopToRoot the current activity stays open and waits for a result under
            // request code 22. Otherwise it is finished right after the chat starts. The reply to
            // the page is sent on both paths.
            if (isPopToRoot) {
                jsImpl.activity.startActivityForResult(intent, 22);
            } else {
                jsImpl.activity.startActivity(intent);
                jsImpl.activity.finish();
            }
            resp.setSuccess(true);
            jsImpl.callBackByData(null, req, resp, true);
        } else {
            resp.setSuccess(false);
            resp.setMessage("找不到群组");
            jsImpl.callBackByData(null, req, resp, true);
        }
    }
}
