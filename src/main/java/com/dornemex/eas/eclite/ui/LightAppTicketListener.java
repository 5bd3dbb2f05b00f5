/*
 * Answers a ticket request for a light app opened from the to-do messages. On success the ticket
 * is appended as a query parameter to the app's URL and LightAppRouter opens it with the message
 * and group. On error the server's error is toasted.
 */
package com.dornemex.eas.eclite.ui;

import com.dornemex.eas.eclite.message.openapi.LightAppTicketRequest;
import com.dornemex.eas.eclite.message.openapi.LightAppTicketResponse;
import com.dornemex.eas.eclite.model.ChatMessage;
import com.dornemex.eas.eclite.model.CloudAppModel;
import com.dornemex.eas.eclite.model.GroupInfo;
import com.dornemex.eas.eclite.support.net.ResponseCallback;
import com.dornemex.eas.eclite.ui.utils.ToastUtils;
import com.dornemex.xuntong.lightapp.runtime.LightAppRouter;

/**
 * Told the ticket of a to-do message's light app: the app opens at its address with the ticket;
 * a failure shows the server's message.
 */
class LightAppTicketListener implements ResponseCallback<LightAppTicketResponse> {

    private final ChatMsgTodoActivity activity;
    private final CloudAppModel app;
    private final ChatMessage message;
    private final GroupInfo group;

    LightAppTicketListener(ChatMsgTodoActivity activity, CloudAppModel app, String msgId, ChatMessage message,
                           GroupInfo group, LightAppTicketRequest request) {
        this.activity = activity;
        this.app = app;
        this.message = message;
        this.group = group;
    }

    @Override
    public void onSuccess(LightAppTicketResponse response) {
        // A null app URL counts as empty, so the address becomes only the query part, e.g.
        // "?ticket=T".
        String url = app.url == null ? "" : app.url;
        // The separator is & when the URL already has a query: "a/b?x=1" becomes
        // "a/b?x=1&ticket=T", while "a/b" becomes "a/b?ticket=T".
        LightAppRouter.openApp(activity, app, url + (url.contains("?") ? "&" : "?") + "ticket="
                + response.getTicket(), message, group);
    }

    @Override
    public void onError(LightAppTicketResponse response) {
        ToastUtils.show(activity, response.getError());
    }
}
