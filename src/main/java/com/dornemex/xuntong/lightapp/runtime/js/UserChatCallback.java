/*
 * Handles the person lookup behind a one-to-one chat request. On a successful response it opens a
 * chat with the first returned person through JsImpl.gotoChatActivity. If the list is null or
 * empty, it marks the shared response as failed with a user-not-found message.
 */
package com.dornemex.xuntong.lightapp.runtime.js;

import com.dornemex.eas.eclite.message.response.GetPersonResponse;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.support.net.NetResponse;
import com.dornemex.eas.eclite.ui.callback.ResponseCallback;
import com.dornemex.xuntong.lightapp.runtime.JsResponse;

import java.util.List;

class UserChatCallback extends ResponseCallback<NetResponse> {
    final JsImpl jsImpl;
    final JsResponse resp;

    UserChatCallback(JsImpl jsImpl, JsResponse resp) {
        this.jsImpl = jsImpl;
        this.resp = resp;
    }

    @Override
    public void callback(NetResponse netResponse) {
        // An unsuccessful network response leaves resp untouched and opens nothing.
        if (netResponse.isSuccess()) {
            List<PersonDetail> list = ((GetPersonResponse) netResponse).getPersons();
            if (list != null && !list.isEmpty()) {
                PersonDetail person = list.get(0);
                jsImpl.gotoChatActivity(person);
            } else {
                resp.setSuccess(false);
                resp.setMessage("用户不存在");
            }
        }
    }
}
