package com.melvenix.android.util;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The files shared in voice meetings: each group's share (its access code and server), the one
 * this device shares now, who shared the last one received, and whether its notice is open.
 */
public class ShareManager {
    /** Whether the company lets meetings share files (the server's fileShareEnable). */
    public static boolean shareEnabled = false;

    private static final ShareManager instance = new ShareManager();

    private final Map<String, ShareInfo> shares = new HashMap<>();
    private final AtomicBoolean shareFlag = new AtomicBoolean(false);
    private ShareInfo currentShare;
    private String shareSenderId;

    /** One shared file: where it is served and the code that opens it. */
    public static class ShareInfo {
        public String accessCode;
        public String serverHost;

        public ShareInfo(String accessCode, String serverHost) {
            this.accessCode = accessCode;
            this.serverHost = serverHost;
        }
    }

    public static ShareManager getInstance() {
        return instance;
    }

    /** The share this device started, or null. */
    public synchronized ShareInfo getCurrentShare() {
        return currentShare;
    }

    public synchronized void setCurrentShare(ShareInfo share) {
        currentShare = share;
    }

    public synchronized ShareInfo getShareInfo(String groupId) {
        return shares.get(groupId);
    }

    public synchronized void setShareInfo(String groupId, String accessCode, String serverHost) {
        shares.put(groupId, new ShareInfo(accessCode, serverHost));
    }

    public synchronized void markShareReceived(String senderId) {
        shareSenderId = senderId;
    }

    public synchronized String getShareSenderId() {
        return shareSenderId;
    }

    /** Set while the notice of a received share is open. */
    public AtomicBoolean getShareFlag() {
        return shareFlag;
    }

    /** The group's share is over: it is forgotten, and so is its sender. */
    public synchronized void finishShare(String groupId) {
        shares.remove(groupId);
        shareSenderId = null;
    }
}
