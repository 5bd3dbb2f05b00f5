package com.dornemex.xuntong.lightapp.runtime;

import android.app.Activity;
import android.text.TextUtils;

import com.dornemex.eas.eclite.model.ChatMessage;
import com.dornemex.eas.eclite.model.CloudAppModel;
import com.dornemex.eas.eclite.model.GroupInfo;

/**
 * Opens light apps from a chat (LightAppRouter, under the name the chat calls it by): an app by
 * its entry, or a page by its address, on the web page screen.
 */
public class LightAppLauncher extends LightAppRouter {

    /** Opens the app of the entry at the page (its own address when none); source is where from. */
    public static void openApp(Activity from, CloudAppModel app, String page, ChatMessage message, int source,
                               GroupInfo group, String extra) {
        openApp(from, app, page, message, group);
    }

    /** Opens the page (the app's address when none) under the name. */
    public static void openUrl(Activity from, String appUrl, String page, String name, ChatMessage message,
                               GroupInfo group) {
        LightAppJump.openOnlyUrlInWebView(from, TextUtils.isEmpty(page) ? appUrl : page, name);
    }
}
