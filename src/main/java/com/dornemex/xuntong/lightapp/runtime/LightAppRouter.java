package com.dornemex.xuntong.lightapp.runtime;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.dornemex.eas.eclite.model.ChatMessage;
import com.dornemex.eas.eclite.model.CloudAppModel;
import com.dornemex.eas.eclite.model.GroupInfo;
import com.dornemex.xuntong.lightapp.runtime.view.NewsWebViewActivity;

/**
 * Opens the light app of a chat message (a public account's menu entry or link) on the web page
 * screen: the given page, or the app's own address.
 */
public class LightAppRouter {

    public static void openApp(Activity from, CloudAppModel app, String page, ChatMessage message, GroupInfo group) {
        Intent intent = new Intent(from, NewsWebViewActivity.class);
        intent.putExtra("webviewUrl", TextUtils.isEmpty(page) ? app.url : page);
        intent.putExtra("titleName", app.name);
        intent.putExtra("appId", app.appid);
        from.startActivity(intent);
    }

    /** Opens the message's light app at the app's own address, as openApp. */
    public static void open(Activity from, CloudAppModel app, String msgId, ChatMessage message, GroupInfo group) {
        openApp(from, app, null, message, group);
    }
}
