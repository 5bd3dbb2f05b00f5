package com.melvenix.android.service;

/**
 * What the signed-in user is doing now, such as the group whose chat is open.
 */
public class UserSession {

    private static final UserSession instance = new UserSession();

    private String currentGroupId;

    public static UserSession getInstance() {
        return instance;
    }

    public String getCurrentGroupId() {
        return currentGroupId;
    }

    public void setCurrentGroupId(String currentGroupId) {
        this.currentGroupId = currentGroupId;
    }

    private volatile boolean lightAppsStale;

    /** The light apps changed while their page was away: it loads them again when next shown. */
    public void refreshLightApps() {
        lightAppsStale = true;
    }

    /** Whether the light apps must be loaded again; asking clears it. */
    public boolean takeLightAppsStale() {
        boolean stale = lightAppsStale;
        lightAppsStale = false;
        return stale;
    }

    private volatile boolean chatVisible;

    /** Whether a chat screen is in front now. */
    public void setChatVisible(boolean chatVisible) {
        this.chatVisible = chatVisible;
    }

    /**
     * The company's group the user is about to open is stored anew: a sync of the chat under way
     * is dropped, so the chat loads itself from the store.
     */
    public void refreshGroup(String eid, String userId) {
        com.dornemex.eas.eclite.service.GroupEventManager.resetSync();
    }

    /** As refreshGroup, for a group with people outside the company. */
    public void refreshSpecialGroup(String userId) {
        com.dornemex.eas.eclite.service.GroupEventManager.resetSync();
    }
}
