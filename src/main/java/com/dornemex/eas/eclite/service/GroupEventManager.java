package com.dornemex.eas.eclite.service;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.cache.GroupCacheItem;
import com.dornemex.eas.eclite.cache.MsgCacheItem;
import com.dornemex.eas.eclite.cache.ParticipantCacheItem;
import com.dornemex.eas.eclite.domain.SendMessageItem;
import com.dornemex.eas.eclite.message.GroupUpdateRequest;
import com.dornemex.eas.eclite.message.GroupUpdateResponse;
import com.dornemex.eas.eclite.message.SendMessageRequest;
import com.dornemex.eas.eclite.message.SendMessageResponse;
import com.dornemex.eas.eclite.model.ChatMessage;
import com.dornemex.eas.eclite.model.GroupInfo;
import com.dornemex.eas.eclite.model.Person;
import com.dornemex.eas.eclite.support.net.HttpSettings;
import com.dornemex.eas.eclite.ui.EContactApplication;
import com.dornemex.eas.eclite.ui.utils.MessageSendState;
import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.request.FileUploadRequest;
import com.melvenix.android.util.MessageLoader;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Hands the sync events of the account's groups and companies to the screens listening, sends
 * the chats' messages (one after another, in the order they are written) and syncs the open
 * chat's newer messages.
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

    /** Tells the listening screens that the chat changed (what, for the settings) and is stored again. */
    public static void notifyGroupChanged(GroupInfo group, GroupChangeType type) {
        for (CompanySyncListener listener : companyListeners) {
            listener.onGroupChanged(group);
        }
        for (GroupChangeListener listener : groupListeners) {
            listener.onGroupChnaged(group, type);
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

    private static final ExecutorService sender = Executors.newSingleThreadExecutor();
    private static final ExecutorService syncer = Executors.newSingleThreadExecutor();
    private static final Handler main = new Handler(Looper.getMainLooper());
    private static Future<?> syncing;
    /** Raised by resetSync: a sync started before it tells nothing. */
    private static volatile int syncRound;

    /**
     * Sends the message: its voice or picture file ("Voice", "BigImg" in its bundle) is uploaded
     * first and its id put in the parameters (fileId). The stored message then becomes sent
     * (status 1, the server's time and chat) or failed (2); it leaves MessageSendState and the
     * listeners hear its state on the main thread.
     */
    public static void sendMessage(final SendMessageItem item) {
        sender.execute(new Runnable() {
            @Override
            public void run() {
                final int state = send(item) ? 1 : 2;
                MessageSendState.sendingIds.remove(item.msgId);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        notifySendState(item.msgId, state);
                    }
                });
            }
        });
    }

    private static boolean send(SendMessageItem item) {
        try {
            String file = item.getBundle().getString("Voice", item.getBundle().getString("BigImg"));
            if (file != null) {
                oauth.signpost.c.a_2.b_2 upload = new oauth.signpost.c.a_2.b_2();
                upload.path = file;
                upload.cPQ = "application/octet-stream";
                FileUploadRequest request = new FileUploadRequest(upload);
                request.decode(HttpSettings.post(request.getAction(), request.getParams()));
                if (!request.isSuccess()) {
                    markSent(item, null);
                    return false;
                }
                JSONObject param = item.param == null || item.param.isEmpty() ? new JSONObject()
                        : new JSONObject(item.param);
                item.param = param.put("fileId", request.getFileId()).toString();
            }
            SendMessageResponse response = new SendMessageResponse();
            HttpSettings.send(new SendMessageRequest(item), response);
            markSent(item, response.isSuccess() ? response.getMessage() : null);
            return response.isSuccess();
        } catch (Exception e) {
            markSent(item, null);
            return false;
        }
    }

    /** Keeps the message's outcome in the store: the server's copy once sent, else failed. */
    private static void markSent(SendMessageItem item, ChatMessage sent) {
        if (item.msgType == 9) {
            return;
        }
        ChatMessage m = item.changeToRec(null);
        String groupId = item.groupId;
        if (sent != null) {
            m.status = 1;
            m.sendTime = sent.sendTime;
            if (sent.groupId != null) {
                groupId = sent.groupId;
            }
        } else {
            m.status = 2;
        }
        if (groupId != null && !groupId.isEmpty()) {
            m.groupId = groupId;
            MsgCacheItem.insertOrUpdate(groupId, m);
        }
    }

    /**
     * Starts a sync of the open chat, unless one runs: the chat itself (told to onGroupChanged and
     * the GroupChangeListeners when its name, members or settings changed), then its messages newer
     * than the newest stored (with those that went since the chat's last update), told to
     * onMessagesChanged when there were new ones. The push connection is started first
     * unless it is connected, or stopped (as after a failed sign-in).
     */
    public static synchronized void start() {
        if (!com.melvenix.android.push.PushStatus.isConnected() && !com.melvenix.android.push.PushStatus.isStopped()) {
            com.melvenix.android.push.PushControl.start();
        }
        if (syncing != null && !syncing.isDone()) {
            return;
        }
        final int round = syncRound;
        syncing = syncer.submit(new Runnable() {
            @Override
            public void run() {
                final String id = groupId;
                if (id == null || id.isEmpty()) {
                    return;
                }
                final GroupInfo changedGroup = syncGroup(id);
                final GroupChangeType change = changedGroup == null ? null : lastChange;
                if (changedGroup != null) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (round == syncRound) {
                                notifyGroupChanged(changedGroup, change);
                            }
                        }
                    });
                }
                ChatMessage newest = MsgCacheItem.queryLastestMsgItemByGroupIdWhichNotSendingOrFail(id);
                List<ChatMessage> page = new MessageLoader().loadMessages(id, null, newest == null ? null : newest.msgId,
                        "new", 99, Cache.getUpdateLastUpdateTime(id), null, null, null, null);
                if (!page.isEmpty()) {
                    noticeNewMessages(id, page);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (round == syncRound) {
                                notifyMessagesChanged(id);
                            }
                        }
                    });
                }
            }
        });
    }

    /** Sounds the new-message notice when the page holds a message of someone else. */
    private static void noticeNewMessages(String id, List<ChatMessage> page) {
        for (ChatMessage m : page) {
            if (m.direction == 0) {
                noticeNewMessage(id);
                return;
            }
        }
    }

    /**
     * Sounds the new-message notice (NoteService) for a message of the group, unless its chat is
     * open: the chat the screens show, with the app in front.
     */
    public static void noticeNewMessage(String id) {
        if (id.equals(groupId) && EContactApplication.isForeground()) {
            return;
        }
        Context context = MelvenixApplication.getContext();
        context.startService(new Intent(context, NoteService.class));
    }

    /** What the last group sync found changed (read on the sync's thread only). */
    private static GroupChangeType lastChange;

    /**
     * Fetches the chat (group/detail) and, when its name, members or settings differ from the
     * stored ones, stores them (keeping the chat's own local state) and answers the stored chat;
     * else null.
     */
    private static GroupInfo syncGroup(String id) {
        GroupUpdateResponse response = new GroupUpdateResponse();
        try {
            HttpSettings.send(new GroupUpdateRequest(id, null), response);
        } catch (Exception e) {
            return null;
        }
        GroupInfo fresh = response.getGroup();
        GroupInfo stored = GroupCacheItem.loadGroup(id, null);
        if (!response.isSuccess() || fresh == null || stored == null) {
            return null;
        }
        List<String> before = new ArrayList<>();
        for (Person p : stored.paticipant) {
            before.add(p.id);
        }
        List<String> now = new ArrayList<>();
        for (Person p : fresh.paticipant) {
            now.add(p.id);
        }
        if (!TextUtils.equals(stored.groupName, fresh.groupName)) {
            lastChange = GroupChangeType.NAME;
        } else if (!before.equals(now)) {
            lastChange = GroupChangeType.MEMBERS;
        } else if (stored.status != fresh.status || !TextUtils.equals(stored.managerIds, fresh.managerIds)) {
            lastChange = GroupChangeType.SETTINGS;
        } else {
            return null;
        }
        ContentValues cv = new ContentValues();
        cv.put("groupName", fresh.groupName);
        cv.put("status", fresh.status);
        cv.put("userCount", fresh.userCount);
        cv.put("managerIds", fresh.managerIds);
        GroupCacheItem.update(id, cv);
        ParticipantCacheItem.updateGroupParticipant(id, fresh.paticipant);
        return GroupCacheItem.loadGroup(id, null);
    }

    /** Stops the sync that runs, if any: what it finds is not told. The chat then loads itself. */
    public static synchronized void resetSync() {
        syncRound++;
        if (syncing != null) {
            syncing.cancel(true);
            syncing = null;
        }
    }
}
