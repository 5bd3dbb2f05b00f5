/*
 * Immutable holder for one light app in the attachment panel. The constructor takes all seven
 * values at once and the getters only read them back, so a changed menu needs a new instance.
 */
package com.dornemex.eas.eclite.model;

import java.io.Serializable;

/**
 * A light app offered in the chats' attachment panel: its name and picture, the page it opens
 * and the title bar that page gets.
 */
public class ChatBottomMenu implements Serializable, com.dornemex.eas.eclite.domain.BottomMenuApp {

    private static final long serialVersionUID = 1L;

    /**
     * Every field is final, so an instance can be passed between screens without copying.
     */
    private final String menuName;
    private final String menuPicUrl;
    private final String url;
    private final String titleBarColor;
    private final String procColor;
    private final String lightAppTitle;
    private final String appId;

    /**
     * The arguments are all strings passed by position, so swapping two (url and menuPicUrl, say)
     * still compiles but mixes up the fields. Keep each call's argument order in step with this
     * list.
     */
    public ChatBottomMenu(String menuName, String menuPicUrl, String url, String titleBarColor, String procColor,
                          String lightAppTitle, String appId) {
        this.menuName = menuName;
        this.menuPicUrl = menuPicUrl;
        this.url = url;
        this.titleBarColor = titleBarColor;
        this.procColor = procColor;
        this.lightAppTitle = lightAppTitle;
        this.appId = appId;
    }

    public String getMenuName() {
        return menuName;
    }

    public String getMenuPicUrl() {
        return menuPicUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getTitleBarColor() {
        return titleBarColor;
    }

    public String getProcColor() {
        return procColor;
    }

    public String getLightAppTitle() {
        return lightAppTitle;
    }

    public String getAppId() {
        return appId;
    }
}
