package com.dornemex.eas.eclite.ui;

import com.dornemex.eas.eclite.cache.ChatBottomMenuItem;
import com.dornemex.eas.eclite.model.ChatBottomMenu;
import com.dornemex.eas.eclite.model.CloudAppInfo;
import com.melvenix.android.network.Callback;
import com.melvenix.android.network.ERROR_TYPE;

import java.util.ArrayList;
import java.util.List;

import me.kingdee.work.model.GENERAL_AUTH;

/**
 * The company's light apps from the server (appcenter/list), the apps of the chat's attachment
 * panel: kept in ChatBottomMenuItem in place of those before, and the open chat's panel built
 * again with them (unless it is the traceless one).
 */
class ChatMenuCallback implements Callback<GENERAL_AUTH> {

    private final ChatActivity chat;

    ChatMenuCallback(ChatActivity chat) {
        this.chat = chat;
    }

    @Override
    public void onSuccess(GENERAL_AUTH response) {
        List<Object> menus = new ArrayList<>();
        for (CloudAppInfo app : response.resp.getNewly()) {
            menus.add(new ChatBottomMenu(app.getAppName(), app.getAppLogo(), app.getWebURL(), "", "",
                    app.getAppName(), app.getAppId()));
        }
        ChatBottomMenuItem.clear();
        ChatBottomMenuItem.insert_(menus);
        if (!chat.isFinishing() && !chat.traceless) {
            chat.initAttachmentPanel();
        }
    }

    @Override
    public void onError(ERROR_TYPE errorType, String errorReason) {
    }
}
