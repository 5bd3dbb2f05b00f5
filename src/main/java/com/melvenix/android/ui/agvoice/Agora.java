/*
 * Wraps the Agora signaling and voice engine in one shared instance that signs a user in, joins
 * one voice channel at a time and keeps the channel's roster, mute, speaker and hand-up state.
 * Callers obtain it through getInstance, call init once to build the engine, then login and
 * channelJoin. Engine callbacks in mMediaCB and mAgoraAPICB update the shared maps and lists and
 * republish everything on EventBus. Outgoing control travels two ways: JSON AgoraMessage channel
 * messages (quit, disable mic, file share, mute state) and channel attributes named
 * "person_<account>" or "meeting_<channelId>" for hand-up and host-controlled speaking. Joining
 * starts an auto-leave timer and a group-status poll, and channelLeave stops both and resets the
 * per-meeting state.
 */
package com.melvenix.android.ui.agvoice;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.melvenix.android.util.AppConfig;
import com.melvenix.android.util.Digest;
import com.melvenix.android.util.EventBus;
import com.melvenix.android.util.ResourceUtils;
import com.melvenix.android.util.ShareManager;
import com.melvenix.android.ui.activity.DialogActivity;
import com.dornemex.eas.eclite.cache.GroupCacheItem;
import com.dornemex.eas.eclite.model.CurrentUser;
import com.dornemex.eas.eclite.model.GroupInfo;
import com.dornemex.eas.eclite.ui.EContactApplication;
import com.dornemex.emp.shell.config.AutoLoadManager;

import io.agora.AgoraAPI;
import io.agora.NativeAgoraAPI;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.IRtcEngineEventHandlerEx;
import io.agora.rtc.RtcEngineEx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class Agora {
    /**
     * Overwritten from AutoLoadManager on every getInstance call, so these initial values only
     * hold until the first call; createAudioSDKInstance and genToken read whatever is current.
     */
    public static String CLOUDHUB_VENDORID = "YOUR_AGORA_VENDOR_ID";
    public static String CLOUDHUB_SIGNKEY = "YOUR_AGORA_SIGN_KEY";
    /**
     * Stays null until init runs; setSpeaker, mute, login, channelJoin and channelInvitePhone
     * dereference it without a null check, so init must come first.
     */
    private AgoraAPI mAgoraAPI;

    private GroupInfo mGroup;
    private String mOrganizer = "";
    private String mGroupId = "";

    /**
     * Set by channelJoin and emptied by clear; an empty id is what makes reChannelJoin and
     * channelLeave do nothing.
     */
    private String mChannelId = "";
    private String mChannnlName = "";
    String mAccount = "";
    /**
     * Never reassigned here, so login always passes uid 0 to the engine.
     */
    private int mUid = 0;
    /**
     * Wall-clock milliseconds stamped in onChannelJoined and reset to 0 in onChannelLeaved, so 0
     * means no meeting is running.
     */
    long mMeetingStartTime = 0;
    /**
     * 最大会议时长，超时自动离开
     */
    private static final long AUTO_LEAVE_TIME_LENGTH = 3 * 60 * 60 * 1000;
    private boolean mSpeakerOn = false;
    /**
     * Starts true and clear sets it back to true, so every new session counts as muted until
     * mute(false) is called.
     */
    private boolean mMuteOn = true;
    private boolean mHandUpState = false;
    /**
     * 主持人是否控制话权
     */
    boolean mHostSpeakMode = false;
    /**
     * 云话是否登录
     */
    private boolean isLogin = false;
    private boolean isJoin = false;
    /**
     * When the sign key equals this value (ignoring case), genToken returns it as the token
     * instead of computing a digest.
     */
    private static final String NO_NEED_TOKEN = "_no_need_token";
    /**
     * mTimer holds the one-shot auto-leave task and mCheckTimer the repeating group-status poll;
     * each is cancelled and nulled before being replaced.
     */
    private Timer mTimer;
    private Timer mCheckTimer;
    /**
     * 所有参入人清单
     */
    Map<Integer, String> mAgoraPersonMap = new HashMap<>();
    /**
     * 当前Mute的人员 uid
     */
    ArrayList<Integer> mAgoraMuteUid = new ArrayList<>();
    /**
     * 当前举手的人 account
     */
    ArrayList<String> mAgoraHandUpId = new ArrayList<>();

    /**
     * Reused buffer refilled on each volume callback; a copy is what gets posted.
     */
    List<MediaEvent.Speaker> mPersonSpeakers = new ArrayList<>();
    /**
     * Outgoing messages waiting for a send result, keyed by message id; only quitMeeting adds
     * entries, and both send callbacks look the id up and remove it.
     */
    ArrayMap<String, AgoraMessage> mMsgStore = new ArrayMap<>();

    /**
     * Last network state passed to setNetworkStatus, used to forward only changes to the engine.
     */
    private static boolean IsConnected = false;
    Context mContext;
    private static Agora mInstance = null;

    private Agora() {

    }


    /**
     * Builds the signaling API with an RTC engine attached, registers both callback objects and
     * sends engine logs to agora.log under AppConfig.LOG_PATH.
     */
    private synchronized void createAudioSDKInstance(Context context) {
        mAgoraAPI = AgoraAPI.getInstanceWithMedia(context, CLOUDHUB_VENDORID, RtcEngineEx.create(context, CLOUDHUB_VENDORID, mMediaCB));
        mAgoraAPI.callbackSet(mAgoraAPICB);
        // Makes the engine call onAudioVolumeIndication periodically, which drives the speaker
        // list.
        mAgoraAPI.getMedia().enableAudioVolumeIndication(350, 3);
        mAgoraAPI.getMedia().setLogFile(AppConfig.LOG_PATH + "agora.log");
    }

    /**
     * Double-checked creation of the single instance; the key refresh above it runs on every call,
     * before the lock.
     */
    public static Agora getInstance() {
        CLOUDHUB_VENDORID = AutoLoadManager.getInstance().getAgoraVendorId();
        CLOUDHUB_SIGNKEY = AutoLoadManager.getInstance().getAgoraSignKey();
        if (mInstance == null) {
            synchronized (Agora.class) {
                if (mInstance == null) {
                    mInstance = new Agora();
                }
            }
        }
        return mInstance;
    }

    /**
     * Saves the context for later activity launches and builds the engine only on the first call,
     * so calling again keeps the existing engine.
     */
    public void init(Context context) {
        mContext = context;
        if (mAgoraAPI == null) {
            createAudioSDKInstance(context);
        }
    }

    public String getChannelId() {
        return mChannelId;
    }

    public void setChannelId(String mChannelId) {
        this.mChannelId = mChannelId;
    }

    public String getChannnlName() {
        return mChannnlName;
    }

    public void setChannnlName(String mChannnlName) {
        this.mChannnlName = mChannnlName;
    }

    public String getAccount() {
        return mAccount;
    }

    public void setAccount(String mAccount) {
        this.mAccount = mAccount;
    }


    public boolean isJoin() {
        return isJoin;
    }

    public boolean isLogin() {
        return isLogin;
    }

    final void setIsLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }

    final void setIsJoin(boolean isJoin) {
        this.isJoin = isJoin;
    }

    /**
     * Stores the flag for isSpeakerOn and switches the engine's speakerphone.
     */
    public void setSpeaker(boolean enabled) {
        mSpeakerOn = enabled;
        mAgoraAPI.getMedia().setEnableSpeakerphone(enabled);
    }

    /**
     * Besides muting the local stream, sendMute broadcasts the new state to the channel, which
     * only goes out while joined.
     */
    public void mute(boolean enabled) {
        mMuteOn = enabled;
        mAgoraAPI.getMedia().muteLocalAudioStream(enabled);
        sendMute();
    }

    public boolean isSpeakerOn() {
        return mSpeakerOn;
    }

    public boolean isMuteOn() {
        return mMuteOn;
    }

    public boolean isHandUp() {
        return mHandUpState;
    }

    public boolean isHostSpeakMode() {
        return mHostSpeakMode;
    }

    public String getGroupId() {
        return mGroupId;
    }

    public void setGroupId(String mGroupId) {
        this.mGroupId = mGroupId;
    }

    /**
     * Translates muted uids to accounts, leaving out any uid not yet in the roster.
     */
    public ArrayList<String> getAgoraMuteId() {
        ArrayList<String> ids = new ArrayList<String>();
        for (int uid : mAgoraMuteUid) {
            if (mAgoraPersonMap.containsKey(uid)) {
                ids.add(mAgoraPersonMap.get(uid));
            }
        }
        return ids;
    }

    /**
     * Returns the live list, so callers see later changes and can change it.
     */
    public ArrayList<String> getAgoraHandUpId() {
        return mAgoraHandUpId;
    }

    /**
     * Returns a snapshot of roster accounts; edits to it do not touch the roster.
     */
    public ArrayList<String> getAgoraPersonId() {
        return new ArrayList<>(mAgoraPersonMap.values());
    }

    public long getMeetingStartTime() {
        return mMeetingStartTime;
    }

    public String getOrganizer() {
        return mOrganizer;
    }

    public GroupInfo getGroup() {
        return mGroup;
    }

    public void setGroup(GroupInfo group) {
        this.mGroup = group;
    }

    // 日志输出已关闭
    public void log(String msg) {
    }

    /**
     * RTC engine callbacks: network quality, remote mute changes and speaker volumes, each posted
     * as a MediaEvent with code 0, 2 or 1 respectively.
     */
    private IRtcEngineEventHandler mMediaCB = new IRtcEngineEventHandlerEx() {
        @Override
        public void onNetworkQuality(int quality) {
            EventBus.post(new MediaEvent(0, quality));
        }

        @Override
        public void onUserMuteAudio(int uid, boolean muted) {
            // Keeps mAgoraMuteUid free of duplicates whatever order mute notices arrive in.
            if (muted) {
                if (!mAgoraMuteUid.contains(uid)) {
                    mAgoraMuteUid.add(uid);
                }
            } else {
                if (mAgoraMuteUid.contains(uid)) {
                    // The cast to Integer selects remove(Object); without it remove(int) would
                    // treat the uid as a list index.
                    mAgoraMuteUid.remove((Integer) uid);
                }
            }
            // A mute change is only published once the uid is mapped to an account.
            if (mAgoraPersonMap.containsKey(uid)) {
                EventBus.post(new MediaEvent(2,
                        new MediaEvent.MuteState(mAgoraPersonMap.get(uid), muted)));
            }

        }

        @Override
        public void onAudioVolumeIndication(AudioVolumeInfo[] speakerInfo, int totalVolum) {
            // Silent entries are skipped and uid 0 is mapped to the local account; for entries
            // {uid 0 vol 120, uid 5 vol 0, uid 7 vol 40} with 7 mapped to "bob", the list becomes
            // [own account 120, bob 40].
            if (null != speakerInfo) {
                mPersonSpeakers.clear();
                for (AudioVolumeInfo sinfo : speakerInfo) {
                    if (sinfo.volume <= 0)
                        continue;
                    if (mAgoraPersonMap.containsKey(sinfo.uid)) {
                        mPersonSpeakers.add(new MediaEvent.Speaker(mAgoraPersonMap.get(sinfo.uid), sinfo.volume));
                    } else {
                        if (sinfo.uid == 0) {
                            mPersonSpeakers.add(new MediaEvent.Speaker(mAccount, sinfo.volume));
                        }
                    }
                }
                // Posting a copy keeps subscribers from seeing the buffer cleared by the next
                // callback.
                List<MediaEvent.Speaker> newSpeakers = new ArrayList<>(mPersonSpeakers);
                EventBus.post(new MediaEvent(1, newSpeakers));

            }
        }

    };

    /**
     * Signaling callbacks: login, reconnection, channel membership, messages and channel
     * attributes, each updating local state and then posting an event.
     */
    private NativeAgoraAPI.CallBack mAgoraAPICB = new NativeAgoraAPI.CallBack() {

        @Override
        public void onLoginSuccess(int uid, int fd) {
            log("login success");
            setIsLogin(true);
            EventBus.post(new LoginEvent(1, fd));
        }

        @Override
        public void onLoginFailed(int ecode) {
            log("login failed " + ecode);
            setIsLogin(false);
            setIsJoin(false);
            EventBus.post(new LoginEvent(-1, 0, ecode));
        }

        @Override
        public void onLogout(int ecode) {
            log("onlogout" + ecode);
            setIsLogin(false);
            setIsJoin(false);
            // Any logout code other than 102 also leaves the channel; with 102 only the flags are
            // reset.
            if (102 != ecode) {
                channelLeave();
            }
            EventBus.post(new LoginEvent(0, 0, ecode));
        }

        @Override
        public void onReconnecting(int nretry) {
            log("onReconnecting nretry:" + nretry);
            // Only the first retry posts the reconnecting event, so the UI is told once per
            // outage.
            if (nretry == 1) {
                EventBus.post(new LoginEvent(2));
            }
        }

        @Override
        public void onReconnected(int fd) {
            log("onReconnected fd:" + fd);
            // After a reconnect the stored channel id is rejoined, which is why channelLeave must
            // clear it once the user leaves.
            reChannelJoin();
            EventBus.post(new LoginEvent(3, fd));
        }

        @Override
        public void onLog(String txt) {
            log(txt);
        }

        @Override
        public void onChannelJoined(String channelID) {
            log("onChannelJoined:" + channelID);
            setIsJoin(true);
            // Both timers start only after the engine confirms the join, and the start time is
            // taken at that moment.
            autoLeaveTimer();
            startCheckTimer();
            mMeetingStartTime = System.currentTimeMillis();
            EventBus.post(new JoinEvent(1, channelID));
        }

        @Override
        public void onChannelJoinFailed(String channelID, int ecode) {
            log("onChannelJoinFailed join " + channelID + " join failed : ecode " + ecode);
            EventBus.post(new JoinEvent().initJoinFailed(channelID, ecode));
        }

        @Override
        public void onChannelLeaved(String channelID, int ecode) {
            log("onChannelLeaved ecode:" + ecode);
            setIsJoin(false);
            mMeetingStartTime = 0;
            EventBus.post(new JoinEvent().initLeaved(channelID, ecode));
        }

        @Override
        public void onChannelUserJoined(String account, int uid) {
            log("onChannelJoined==" + account + ":" + uid + " joined");
            mAgoraPersonMap.put(uid, account);
            EventBus.post(new JoinEvent(3, account, uid));
            // When a file share is active, a newcomer triggers a fresh share-code message so they
            // receive the access code.
            if (ShareManager.getInstance().getCurrentShare() != null) {
                sendShareCode(CurrentUser.get().getIdByCallOrganizer(getOrganizer()), ShareManager.getInstance().getCurrentShare().accessCode, ShareManager.getInstance().getCurrentShare().serverHost);
            }
        }

        @Override
        public void onChannelUserLeaved(String account, int uid) {
            log("onChannelUserLeaved" + account + ":" + uid + " leaved");
            mAgoraPersonMap.remove(uid);
            // A departing user also loses any raised hand.
            if (mAgoraHandUpId.contains(account)) {
                mAgoraHandUpId.remove(account);
            }
            EventBus.post(new JoinEvent(4, account, uid));
        }

        @Override
        public void onChannelUserList(String accounts[], int uids[]) {
            log("Channel user list:");
            // The roster is cleared before validation, so null or mismatched arrays leave it empty
            // and post no event.
            mAgoraPersonMap.clear();
            if (accounts == null || uids == null || accounts.length != uids.length)
                return;
            for (int i = 0; i < uids.length; i++) {
                mAgoraPersonMap.put(uids[i], accounts[i]);
            }
            EventBus.post(new JoinEvent(accounts, uids));
        }

        @Override
        public void onMessageSendSuccess(String messageID) {
            log("onMessageSendSuccess");
            // For messages not stored in mMsgStore the lookup is null and the event carries no
            // message.
            EventBus.post(new MessageEvent(1, mMsgStore.get(messageID)));
            mMsgStore.remove(messageID);
        }

        @Override
        public void onMessageSendError(String messageID, int ecode) {
            log("onMessageSendError");
            EventBus.post(new MessageEvent(0, mMsgStore.get(messageID)));
            mMsgStore.remove(messageID);
        }

        @Override
        public void onMessageChannelReceive(String channelID, String account, int uid, String msg) {
            log("onMessageChannelReceive:" + msg);
            MessageEvent me = new MessageEvent(channelID, account, uid, msg);
            // Checks run in order quit, disable mic, file share, finish share; quit and disable
            // mic are only obeyed when MessageEvent decides they came from the organizer.
            if (me.isQuit(getOrganizer())) {
                channelLeave();
            } else if (me.isDisableMic(getOrganizer())) {
                // Already muted means nothing changes and the method returns before posting the
                // event.
                if (isMuteOn())
                    return;
                mute(true);
            } else if (me.isShareFileMsg()) {
                ShareManager.ShareInfo shareInfo = ShareManager.getInstance().getShareInfo(getGroupId());
                // A share with the same access code as the stored one is ignored entirely,
                // including the event post, so repeats from onChannelUserJoined do not reopen the
                // dialog.
                if (shareInfo != null && shareInfo.accessCode != null && shareInfo.accessCode.equals(me.getAm().getAccessCode()))
                    return;
                ShareManager.getInstance().setShareInfo(getGroupId(), me.getAm().getAccessCode(), me.getAm().getServerHost());
                ShareManager.getInstance().markShareReceived(account);
                // The prompt opens only while the app is in the foreground, no share flag is set
                // and sharing is enabled; NEW_TASK is required because mContext may not be an
                // activity.
                if (EContactApplication.isForeground()) {
                    if (!ShareManager.getInstance().getShareFlag().get() && ShareManager.shareEnabled) {
                        Intent dialog = new Intent(mContext, DialogActivity.class);
                        dialog.putExtra("message_sender_id", account);
                        dialog.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(dialog);
                    }
                }
            } else if (me.isFinishShare()) {
                // Only the account that started the current share can end it.
                if (ShareManager.getInstance().getShareSenderId() != null && ShareManager.getInstance().getShareSenderId().equals(account))
                    ShareManager.getInstance().finishShare(getGroupId());
            }
            EventBus.post(me);
        }

        @Override
        public void onChannelAttrUpdated(String channelID, String name, String value, String action) {
            log("onChannelAttrUpdated:" + action + " " + name + ":" + value);
            // Updates for other channels are dropped, as are updates this account made itself.
            if (getChannelId().equalsIgnoreCase(channelID)) {
                ChannelEvent ce = new ChannelEvent(name, value);
                if (mAccount.equalsIgnoreCase(ce.getSendByAccount())) {
                    return;
                }
                // Type 0 is a per-person attribute and type 1 the meeting attribute; a deleted
                // person attribute just lowers that person's hand.
                if (ce.getType() == 0) {
                    if ("del".equalsIgnoreCase(action)) {
                        if (mAgoraHandUpId.contains(ce.getMsgAccount()))
                            mAgoraHandUpId.remove(ce.getMsgAccount());
                        return;
                    }
                    // Status 2 raises the hand and any other status lowers it; the hand-up list is
                    // kept in every mode.
                    if (2 == ce.getPersonMessage().getPersonStatus()) {
                        if (!mAgoraHandUpId.contains(ce.getMsgAccount()))
                            mAgoraHandUpId.add(ce.getMsgAccount());
                    } else {
                        if (mAgoraHandUpId.contains(ce.getMsgAccount()))
                            mAgoraHandUpId.remove(ce.getMsgAccount());

                    }
                    // Outside host mode nothing else happens and no event is posted.
                    if (!mHostSpeakMode) {
                        return;
                    }
                    if (CurrentUser.get().isCurrentMe(ce.getMsgAccount())) {
                        // Only the organizer can change this user's microphone: status 0 unmutes,
                        // 1 mutes, and either way the local hand goes down.
                        if (!getOrganizer().equalsIgnoreCase(ce.getSendByAccount()))
                            return;
                        if (ce.getPersonMessage().getPersonStatus() == 0) {
                            mute(false);
                        } else if (1 == ce.getPersonMessage().getPersonStatus()) {
                            mute(true);
                        }
                        resetHandUpState(false);
                    }
                } else if (ce.getType() == 1) {
                    if (!getOrganizer().equalsIgnoreCase(ce.getSendByAccount()))
                        return;
                    // Meeting type 2 turns host mode on and mutes this user; type 0 turns it off,
                    // unmutes a muted user whose hand was up, lowers that hand and clears all
                    // raised hands.
                    if (2 == ce.getMeetingMessage().getMeetingType()) {
                        resetHostSpeak(true);
                        mute(true);
                    } else if (ce.getMeetingMessage().getMeetingType() == 0) {
                        resetHostSpeak(false);
                        if (isMuteOn() && isHandUp()) {
                            mute(false);
                            sendHandUp(false);
                        }
                        mAgoraHandUpId.clear();
                    }
                }
                EventBus.post(ce);
            }
        }

    };

    /**
     * With a sign key, a call at ts = 1,000,000 s gives expiredTs = 1,000,000 + 604,800 =
     * 1,604,800 and the token "1:<vendor>:1604800:" plus the digest of account, vendor, key and
     * expiry.
     */
    public static String genToken(String account) {
        String token = NO_NEED_TOKEN;
        if (!NO_NEED_TOKEN.equalsIgnoreCase(CLOUDHUB_SIGNKEY)) {
            long ts = System.currentTimeMillis() / 1000;
            long expiredTs = ts + 7 * 24 * 3600;
            token = "1:" + CLOUDHUB_VENDORID + ":" + String.valueOf(expiredTs) + ":"
                    + Digest.digest(account + CLOUDHUB_VENDORID + CLOUDHUB_SIGNKEY + String.valueOf(expiredTs));

        }
        // Lower-casing applies in both branches, including the no-token value.
        return token.toLowerCase();
    }

    /**
     * The meeting context is stored before the asynchronous join so that callbacks and later sends
     * use this channel, group and organizer.
     */
    public void channelJoin(String channelID, String channelName, String groupId, String organizer, boolean hostSpeakMode) {
        mChannelId = channelID;
        mChannnlName = channelName;
        mGroupId = groupId;
        mOrganizer = organizer;
        mHostSpeakMode = hostSpeakMode;
        mAgoraAPI.channelJoin(channelID);
    }

    /**
     * Does nothing when no channel id is stored.
     */
    final void reChannelJoin() {
        log("channelJoin:" + getChannelId());
        if (!TextUtils.isEmpty(getChannelId()))
            mAgoraAPI.channelJoin(getChannelId());
    }

    /**
     * Timers are stopped even when not in a channel; the user's own person attribute is deleted
     * before leaving, and clear runs last because delChannelMessage still needs the channel id and
     * organizer.
     */
    public void channelLeave() {
        log("channelLeave");
        autoLeaveRelease();
        stopCheckTimer();
        if (mAgoraAPI != null && !TextUtils.isEmpty(getChannelId())) {
            delChannelMessage();
            mAgoraAPI.channelLeave(getChannelId());
            this.clear();
        }
    }

    /**
     * Leaves mAccount, the login and join flags, the start time and mMsgStore untouched; those
     * follow callbacks or logout.
     */
    private void clear() {
        mChannelId = "";
        mChannnlName = "";
        mOrganizer = "";
        mGroupId = "";
        mGroup = null;
        mSpeakerOn = false;
        mMuteOn = true;
        mHandUpState = false;
        mHostSpeakMode = false;
        mAgoraMuteUid.clear();
        mAgoraHandUpId.clear();
        mAgoraPersonMap.clear();
    }

    /**
     * The account is stored before the token is built so callbacks and later messages use it.
     */
    public void login(String account) {
        mAccount = account;
        String token = genToken(account);
        log("login : vendorID=" + CLOUDHUB_VENDORID + ", account=" + account + ", uid=0");
        mAgoraAPI.login(CLOUDHUB_VENDORID, account, token, mUid, ResourceUtils.getDeviceId());
    }

    /**
     * clear runs even when no engine exists, so state is reset either way.
     */
    public void logout() {
        if (mAgoraAPI != null)
            mAgoraAPI.logout();
        this.clear();
    }

    /**
     * Sends are silently dropped when not joined.
     */
    public void sendMessage(String id, String msg) {
        if (mAgoraAPI == null || !isJoin()) {
            return;
        }
        mAgoraAPI.messageChannelSend(getChannelId(), msg, id);
    }

    public static boolean isSupport() {
        return Build.VERSION.SDK_INT >= 13;
    }

    /**
     * Calls getInstance, so it creates the shared instance if none exists yet.
     */
    public static boolean isNotify() {
        return isSupport() && !Agora.getInstance().isJoin();
    }

    /**
     * The only sender that stores its message, so send success or failure events carry this quit
     * message.
     */
    public void quitMeeting(String fromAccount) {
        AgoraMessage am = new AgoraMessage();
        am.setContent("quit");
        am.setType(0);
        am.setCreateBy(fromAccount);
        am.setCreateTime(System.currentTimeMillis());
        mMsgStore.put(am.getId(), am);
        log("quit message" + am.toJson());
        sendMessage(am.getId(), am.toJson());
    }

    public void disableMic(String fromAccount) {
        AgoraMessage am = new AgoraMessage();
        am.setContent("disablemic");
        am.setType(0);
        am.setCreateBy(fromAccount);
        am.setCreateTime(System.currentTimeMillis());
        log("disableMic message" + am.toJson());
        sendMessage(am.getId(), am.toJson());
    }

    public void sendShareCode(String fromAccount, String accessCode, String serverHost) {
        AgoraMessage am = new AgoraMessage();
        am.setContent("fileShare");
        am.setType(0);
        am.setCreateBy(fromAccount);
        am.setCreateTime(System.currentTimeMillis());
        am.setAccessCode(accessCode);
        am.setServerHost(serverHost);
        log("sendShareCode message" + am.toJson());
        sendMessage(am.getId(), am.toJson());
    }

    public void sendFinishShare(String fromAccount, ShareManager.ShareInfo shareInfo) {
        AgoraMessage am = new AgoraMessage();
        am.setContent("fileShareFinished");
        am.setType(0);
        if (shareInfo != null) {
            am.setAccessCode(shareInfo.accessCode);
            am.setServerHost(shareInfo.serverHost);
        }
        am.setCreateBy(fromAccount);
        am.setCreateTime(System.currentTimeMillis());
        log("sendFinishShare message" + am.toJson());
        sendMessage(am.getId(), am.toJson());
    }

    /**
     * Uses type 1, unlike the type 0 control messages, and reports the current mMuteOn value.
     */
    private void sendMute() {
        AgoraMessage am = new AgoraMessage();
        am.setContent(mMuteOn ? "muteself" : "unmuteself");
        am.setType(1);
        am.setCreateBy(mAccount);
        am.setCreateTime(System.currentTimeMillis());
        log("sendMute message" + am.toJson());
        sendMessage(am.getId(), am.toJson());
    }

    public void resetHandUpState(boolean handUp) {
        mHandUpState = handUp;
    }

    /**
     * Publishes status 2 for a raised hand and 3 for a lowered one on the user's own person
     * attribute.
     */
    public void sendHandUp(boolean handUp) {
        mHandUpState = handUp;
        ChannelEvent.PersonMessage pm = new ChannelEvent.PersonMessage(mAccount, mHandUpState ? 2 : 3);
        sendChannelMessage("person_" + mAccount, pm.toJson());
    }

    /**
     * Only the organizer may send this; the attribute is named after the target account and
     * carries status 0 to grant or 1 to revoke.
     */
    public void grantPersonSpeak(String account, boolean grant) {
        if (getAccount().equalsIgnoreCase(getOrganizer())) {
            ChannelEvent.PersonMessage pm = new ChannelEvent.PersonMessage(mAccount, grant ? 0 : 1);
            sendChannelMessage("person_" + account, pm.toJson());
        }
    }

    public void resetHostSpeak(boolean speak) {
        mHostSpeakMode = speak;
    }

    /**
     * The local mode changes for any caller, but only the organizer publishes type 2 (on) or 0
     * (off).
     */
    public void sendHostSpeak(boolean speak) {
        mHostSpeakMode = speak;
        if (getAccount().equalsIgnoreCase(getOrganizer())) {
            ChannelEvent.MeetingMessage mm = new ChannelEvent.MeetingMessage(mAccount, mHostSpeakMode ? 2 : 0);
            sendChannelMessage("meeting_" + mChannelId, mm.toJson());
        }
    }

    /**
     * Writes a channel attribute, which reaches onChannelAttrUpdated on other members.
     */
    private void sendChannelMessage(String name, String msg) {
        if (mAgoraAPI != null) {
            log("sendChannelMessage:" + name + ":" + msg);
            mAgoraAPI.channelSetAttr(mChannelId, name, msg);
        }
    }

    /**
     * The organizer skips this, so only non-organizers remove their own person attribute.
     */
    private void delChannelMessage() {
        if (mAgoraAPI != null && !getOrganizer().equalsIgnoreCase(mAccount)) {
            log("channelDelAttr:person_" + mAccount);
            mAgoraAPI.channelDelAttr(mChannelId, "person_" + mAccount);
        }
    }

    /** Whether the voice engine is signed in, without making it. */
    public static boolean isLoggedIn() {
        // Reads the instance without creating it, unlike getInstance.
        return mInstance != null && mInstance.isLogin();
    }

    /**
     * An empty groupId matches any meeting; otherwise only the instance's current group is logged
     * out.
     */
    public static void logout(String groupId) {
        if (mInstance != null && (mInstance.getGroupId().equals(groupId) || "".equals(groupId))) {
            if (mInstance.isJoin())
                mInstance.channelLeave();
            mInstance.logout();
        }
    }

    /**
     * Replaces any earlier auto-leave task; the task runs on the Timer's own thread.
     */
    final void autoLeaveTimer() {
        autoLeaveRelease();
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                channelLeave();
            }
        }, AUTO_LEAVE_TIME_LENGTH);
    }

    private void autoLeaveRelease() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * Polls the cached group every 10 seconds after a 10-second delay and leaves when the group's
     * mCallStatus is 0 or it is disabled; the quit event is built before leaving because
     * channelLeave clears the organizer.
     */
    final void startCheckTimer() {
        stopCheckTimer();
        mCheckTimer = new Timer();
        mCheckTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                GroupInfo g = GroupCacheItem.loadGroup(getGroupId(), null);
                if (g != null && (g.mCallStatus == 0 || !g.isEnable())) {
                    MessageEvent me = MessageEvent.genQuitMessage(getOrganizer());
                    channelLeave();
                    EventBus.post(me);
                }
            }
        }, 10 * 1000, 10 * 1000);
    }

    private void stopCheckTimer() {
        if (mCheckTimer != null) {
            mCheckTimer.cancel();
            mCheckTimer = null;
        }
    }

    /**
     * Only a change is forwarded (1 for connected, 0 otherwise), and the state is recorded even
     * when no engine exists.
     */
    public static void setNetworkStatus(boolean connect) {
        if (IsConnected != connect) {
            if (mInstance != null && mInstance.mAgoraAPI != null) {
                mInstance.mAgoraAPI.setNetworkStatus(connect ? 1 : 0);
            }
        }
        IsConnected = connect;
    }

    /**
     * Leaves the channel without logging out, and only if an instance already exists.
     */
    public static void leaveChannelByComingCall() {
        if (Agora.isSupport() && mInstance != null) {
            mInstance.channelLeave();
        }
    }

    /**
     * Asks the engine to dial the phone number into the given channel.
     */
    public void channelInvitePhone(String channelId, String phone) {
        log("channelInvitePhone channelId:" + channelId + " phoneNum:" + phone);
        mAgoraAPI.channelInvitePhone(channelId, phone, 0);
    }

}
