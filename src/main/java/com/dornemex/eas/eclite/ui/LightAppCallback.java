/*
 * Answers the light-app lookup made from the public account history, and both outcomes first
 * dismiss the activity's progress dialog. On success the model takes the app id the server
 * returned, and LightAppRouter opens it with the message and group passed through. It opens at the
 * server's URL when one came back and otherwise at the page the caller asked for. On error the
 * server's error is toasted.
 */
package com.dornemex.eas.eclite.ui;

import android.text.TextUtils;

import com.dornemex.eas.eclite.message.lightapp.LightAppMessageRequest;
import com.dornemex.eas.eclite.message.lightapp.LightAppMessageResponse;
import com.dornemex.eas.eclite.model.ChatMessage;
import com.dornemex.eas.eclite.model.CloudAppModel;
import com.dornemex.eas.eclite.model.GroupInfo;
import com.dornemex.xuntong.lightapp.runtime.LightAppRouter;
import com.melvenix.android.util.ToastUtils;

/** The server named the message's light app: it opens; else the server's reason shows. */
class LightAppCallback implements com.dornemex.eas.eclite.support.net.ResponseCallback<LightAppMessageResponse> {

    private final PublicAccountHistoryActivity activity;
    private final CloudAppModel app;
    private final String page;
    private final ChatMessage message;
    private final GroupInfo group;
    private final LightAppMessageRequest request;

    LightAppCallback(PublicAccountHistoryActivity activity, CloudAppModel app, String page, ChatMessage message,
                     GroupInfo group, LightAppMessageRequest request) {
        this.activity = activity;
        this.app = app;
        this.page = page;
        this.message = message;
        this.group = group;
        this.request = request;
    }

    @Override
    public void onSuccess(LightAppMessageResponse response) {
        activity.mProgressDialog.dismiss();
        // Overwrites appid on the caller's own model, so the same CloudAppModel object carries the
        // server's id afterwards.
        app.appid = response.getAppId();
        LightAppRouter.openApp(activity, app, TextUtils.isEmpty(response.getUrl()) ? page : response.getUrl(),
                message, group);
    }

    @Override
    public void onError(LightAppMessageResponse response) {
        activity.mProgressDialog.dismiss();
        ToastUtils.showToast(activity, response.getError());
    }
}
