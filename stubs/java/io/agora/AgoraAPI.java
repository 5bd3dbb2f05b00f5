/*
 * Stand-in for the voice SDK's signalling API (see NativeAgoraAPI): one instance is one device;
 * it signs in an account, joins and leaves channels of this process, sends channel messages and
 * sets channel attributes, and tells the other members, as the SDK's servers would.
 */
package io.agora;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import io.agora.rtc.RtcEngineEx;

import java.util.List;
import java.util.Map;

public class AgoraAPI extends NativeAgoraAPI {
    private static final Handler main = new Handler(Looper.getMainLooper());

    private final RtcEngineEx media;
    private CallBack callBack = new CallBack();
    private String account;
    private int uid;
    private String channel;

    AgoraAPI(RtcEngineEx media) {
        this.media = media;
        if (media != null) {
            media.attach(this);
        }
    }

    /**
     * Context and vendorId are ignored, and each call builds a new instance bound to the given
     * engine, whereas the SDK needs the vendor id for its service.
     */
    public static AgoraAPI getInstanceWithMedia(Context context, String vendorId, RtcEngineEx media) {
        return new AgoraAPI(media);
    }

    public void callbackSet(CallBack callBack) {
        this.callBack = callBack == null ? new CallBack() : callBack;
    }

    public RtcEngineEx getMedia() {
        return media;
    }

    public String getAccount() {
        return account;
    }

    public int getUid() {
        return uid;
    }

    public String getChannel() {
        return channel;
    }

    private void post(Runnable r) {
        main.post(r);
    }

    /**
     * The vendorId, token and deviceId arguments are ignored. Any non-empty account signs in with
     * no server check, unlike the SDK, which fails a login that its service rejects. A uid of 0 is
     * replaced by Channels.newUid().
     */
    public void login(String vendorId, final String account, String token, int uid, String deviceId) {
        if (TextUtils.isEmpty(account)) {
            post(() -> callBack.onLoginFailed(ECODE_INVALID_ACCOUNT));
            return;
        }
        this.account = account;
        this.uid = uid != 0 ? uid : Channels.newUid();
        final int myUid = this.uid;
        post(() -> callBack.onLoginSuccess(myUid, 0));
    }

    public void logout() {
        if (channel != null) {
            leave(0);
        }
        boolean was = account != null;
        account = null;
        if (was) {
            post(() -> callBack.onLogout(ECODE_LOGOUT_E_USER));
        }
    }

    public void channelJoin(final String channelId) {
        if (account == null) {
            post(() -> callBack.onChannelJoinFailed(channelId, ECODE_NOT_LOGGED_IN));
            return;
        }
        if (channel != null && !channel.equals(channelId)) {
            leave(0);
        }
        channel = channelId;
        Channels.join(channelId, this);
        if (media != null) {
            media.channelChanged();
        }
        final List<AgoraAPI> all = Channels.members(channelId);
        final String[] accounts = new String[all.size()];
        final int[] uids = new int[all.size()];
        for (int i = 0; i < all.size(); i++) {
            accounts[i] = all.get(i).account;
            uids[i] = all.get(i).uid;
        }
        final String[] names = Channels.attrs(channelId).keySet().toArray(new String[0]);
        final String[] values = Channels.attrs(channelId).values().toArray(new String[0]);
        post(() -> {
            callBack.onChannelJoined(channelId);
            callBack.onChannelUserList(accounts, uids);
            for (int i = 0; i < names.length; i++) {
                callBack.onChannelAttrUpdated(channelId, names[i], values[i], "update");
            }
        });
        for (final AgoraAPI other : all) {
            if (other != this) {
                final String me = account;
                final int myUid = uid;
                post(() -> other.callBack.onChannelUserJoined(me, myUid));
            }
        }
    }

    public void channelLeave(String channelId) {
        if (channelId != null && channelId.equals(channel)) {
            leave(0);
        }
    }

    private void leave(final int ecode) {
        final String left = channel;
        channel = null;
        if (media != null) {
            media.channelChanged();
        }
        if (!Channels.leave(left, this)) {
            return;
        }
        post(() -> callBack.onChannelLeaved(left, ecode));
        final String me = account;
        final int myUid = uid;
        for (final AgoraAPI other : Channels.members(left)) {
            post(() -> other.callBack.onChannelUserLeaved(me, myUid));
        }
    }

    public void messageChannelSend(final String channelId, final String msg, final String msgId) {
        if (channel == null || !channel.equals(channelId)) {
            post(() -> callBack.onMessageSendError(msgId, ECODE_NOT_IN_CHANNEL));
            return;
        }
        final String me = account;
        final int myUid = uid;
        for (final AgoraAPI other : Channels.members(channelId)) {
            if (other != this) {
                post(() -> other.callBack.onMessageChannelReceive(channelId, me, myUid, msg));
            }
        }
        post(() -> callBack.onMessageSendSuccess(msgId));
    }

    public void channelSetAttr(String channelId, String name, String value) {
        if (channel == null || !channel.equals(channelId)) {
            return;
        }
        Channels.attrs(channelId).put(name, value);
        tellAttr(channelId, name, value, "update");
    }

    public void channelDelAttr(String channelId, String name) {
        if (channel == null || !channel.equals(channelId)) {
            return;
        }
        Map<String, String> attrs = Channels.attrs(channelId);
        String value = attrs.remove(name);
        tellAttr(channelId, name, value == null ? "" : value, "del");
    }

    private void tellAttr(final String channelId, final String name, final String value, final String action) {
        for (final AgoraAPI member : Channels.members(channelId)) {
            post(() -> member.callBack.onChannelAttrUpdated(channelId, name, value, action));
        }
    }

    /** The stand-in has no network of its own to watch: the status is only kept. */
    public void setNetworkStatus(int status) {
    }

    /** Phone calls can't be placed from here: the invitation is logged to the caller. */
    public void channelInvitePhone(String channelId, final String phone, int uid) {
        post(() -> callBack.onLog("phone invitation not available: " + phone));
    }

    /** The members of this device's channel, for the media engine. */
    public List<AgoraAPI> channelMembers() {
        return channel == null ? java.util.Collections.<AgoraAPI>emptyList() : Channels.members(channel);
    }
}
