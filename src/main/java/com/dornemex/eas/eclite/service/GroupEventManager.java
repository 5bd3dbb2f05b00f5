package com.dornemex.eas.eclite.service;

import com.dornemex.eas.eclite.model.GroupInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the sync events of the account's groups and companies to the screens listening.
 */
public class GroupEventManager {

    private static final List<CompanySyncListener> companyListeners = new CopyOnWriteArrayList<>();
    private static final List<GroupChangeListener> groupListeners = new CopyOnWriteArrayList<>();

    public static void register(CompanySyncListener listener) {
        if (!companyListeners.contains(listener)) {
            companyListeners.add(listener);
        }
    }

    public static void unregister(CompanySyncListener listener) {
        companyListeners.remove(listener);
    }

    /** As register: the chat screens' name for it. */
    public static void addListener(CompanySyncListener listener) {
        register(listener);
    }

    public static void removeListener(CompanySyncListener listener) {
        unregister(listener);
    }

    /** Tells the listening screens that newer messages of the chat are stored. */
    public static void notifyMessagesChanged(String groupId) {
        for (CompanySyncListener listener : companyListeners) {
            listener.onMessagesChanged(groupId);
        }
    }

    /** Tells the listening screens that the chat changed and is stored again. */
    public static void notifyGroupChanged(GroupInfo group) {
        for (CompanySyncListener listener : companyListeners) {
            listener.onGroupChanged(group);
        }
    }

    /** Tells the listening screens that a sent message changed state. */
    public static void notifySendState(String msgId, int state) {
        for (CompanySyncListener listener : companyListeners) {
            listener.onSendStateChanged(msgId, state);
        }
    }

    /** Tells the listening screens that the account's companies changed. */
    public static void notifyCompanyListChanged() {
        for (CompanySyncListener listener : companyListeners) {
            listener.onCompanyListChanged();
        }
    }

    public static void register(GroupChangeListener listener) {
        if (!groupListeners.contains(listener)) {
            groupListeners.add(listener);
        }
    }

    public static void unregister(GroupChangeListener listener) {
        groupListeners.remove(listener);
    }

    private static volatile String groupId;

    /** The group whose messages a screen is showing now, so its events can be told apart. */
    public static void setGroupId(String id) {
        groupId = id;
    }

    public static String getGroupId() {
        return groupId;
    }

    /** As setGroupId: the chat screens' name for it ("" when none is open). */
    public static void setCurrentGroupId(String id) {
        setGroupId(id);
    }
}
