/*
 * Tests voice meetings end to end. VoiceMeetingManager, placed on a minimal chat layout, starts or
 * joins a meeting, AgoraVoiceActivity runs it through the Agora singleton, and a second AgoraAPI
 * login in the same process plays another member's phone. setUp puts Ann and Ben in one group,
 * signs Ann in and registers listener, so media events collect in events for speaks to scan.
 * tearDown undoes this in reverse, logs Agora out and stops the push side only if a test started
 * it. Engine callbacks and server replies come in later, so checks wait with waitFor or idle the
 * main looper.
 */
package com.melvenix.android.ui.agvoice;

import static com.melvenix.testing.SignIn.nextStarted;
import static com.melvenix.testing.SignIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornemex.eas.eclite.message.BackHintListener;
import com.dornemex.eas.eclite.message.GroupInfoRequest;
import com.dornemex.eas.eclite.message.GroupInfoResponse;
import com.dornemex.eas.eclite.message.LightButtonListener;
import com.dornemex.eas.eclite.model.GroupInfo;
import com.dornemex.eas.eclite.model.Person;
import com.dornemex.eas.eclite.support.net.HttpSettings;
import com.melvenix.android.dailog.CallNoticeDialog;
import com.melvenix.android.push.GetCommonMsgService;
import com.melvenix.android.push.OnReceiveMsgService;
import com.melvenix.android.push.PushControl;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.melvenix.android.ui.activity.DialogActivity;
import com.melvenix.android.ui.viewmodel.TimerTextView;
import com.melvenix.android.util.ShareManager;
import com.melvenix.android.util.EventBus;
import com.melvenix.client.R;
import com.melvenix.stubs.BackendServer;
import com.melvenix.stubs.MeetingActions;
import com.melvenix.stubs.PushServer;
import com.melvenix.testing.SignIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.agora.AgoraAPI;
import io.agora.NativeAgoraAPI;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngineEx;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * A voice meeting started from a group chat's voice meeting manager, against the backend
 * stand-in and the voice engine stand-in, with a second member on a device of their own.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceMeetingTest {

    private BackendServer backend;
    private PushServer pushServer;
    private String groupId;
    private String ann;
    private String ben;
    /**
     * Every event the listener receives is kept in arrival order for the whole test, and speaks
     * scans it.
     */
    private final List<Object> events = new ArrayList<>();

    /** Gets the app's events, as the screens do. */
    public class Listener {
        @com.g.a.k
        public void onMedia(MediaEvent e) {
            events.add(e);
        }
    }

    private final Listener listener = new Listener();

    @Before
    public void setUp() throws Exception {
        backend = new BackendServer(18080).start();
        backend.addAccount("13800000001", "secret1", "Ann Lee", "Acme");
        backend.addAccount("13900000002", "secret2", "Ben Wu", "Acme");
        // Both accounts join the Project group. Its id and each person's id are kept for building
        // GroupInfo and for checking extras.
        groupId = MeetingActions.addGroup(backend, "Project", "13800000001", "13900000002");
        ann = MeetingActions.personId(backend, "13800000001");
        ben = MeetingActions.personId(backend, "13900000002");
        // Ann is signed in for every test; benStarts switches to Ben and back to Ann.
        SignIn.signIn("13800000001", "secret1");
        EventBus.register(listener);
    }

    @After
    public void tearDown() throws Exception {
        EventBus.unregister(listener);
        // Logging out and then idling ends any meeting a test left joined, before the next test
        // starts.
        Agora.logout("");
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAudioRecord.clearSource();
        // pushServer is only set by aPushedCallNoticeOpensOncePerCall, so the push side is only
        // stopped after that test.
        if (pushServer != null) {
            PushControl.stop();
            pushServer.stop(1000);
        }
        backend.stop();
    }

    /** The group as the chat screen has it. */
    private GroupInfo chatGroup() {
        GroupInfo g = new GroupInfo();
        g.groupId = groupId;
        g.groupName = "Project";
        g.groupType = 2;
        for (String[] m : new String[][]{{ann, "Ann Lee"}, {ben, "Ben Wu"}}) {
            Person p = new Person();
            p.id = m[0];
            p.name = m[1];
            // Ann is added first, so she is member row 0 and Ben row 1 on the meeting screen.
            g.paticipant.add(p);
        }
        return g;
    }

    /** A chat screen with the voice meeting bar, and its manager for the group. */
    private VoiceMeetingManager chat(Activity host, GroupInfo group) {
        LinearLayout root = new LinearLayout(host);
        FrameLayout bar = new FrameLayout(host);
        // The bar and the tip carry the ids the chat layout uses, so a plain Activity can host the
        // manager.
        bar.setId(R.id.chat_top_agora);
        TextView tip = new TextView(host);
        tip.setId(R.id.tv_voice_tip);
        bar.addView(tip);
        root.addView(bar);
        host.setContentView(root);
        VoiceMeetingManager manager = new VoiceMeetingManager(host);
        // group may be null; the group id is passed separately and is always Project's id,
        // whatever group is given.
        manager.init(group, groupId, null);
        return manager;
    }

    private void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Another member's phone in the meeting's channel, noting the messages it gets. */
    private AgoraAPI otherDevice(String personId, String channelId, List<String> received) {
        Context ctx = RuntimeEnvironment.getApplication();
        // A separate engine instance logs in as personId and joins channelId. Each channel message
        // it gets is parsed with AgoraMessage.fromJson, and its content is added to received.
        AgoraAPI device = AgoraAPI.getInstanceWithMedia(ctx, "v",
                RtcEngineEx.create(ctx, "v", new IRtcEngineEventHandler() { }));
        device.callbackSet(new NativeAgoraAPI.CallBack() {
            @Override
            public void onMessageChannelReceive(String channelID, String account, int uid, String msg) {
                received.add(AgoraMessage.fromJson(msg).getContent());
            }
        });
        device.login("v", personId, "", 0, "phone2");
        device.channelJoin(channelId);
        // Idling lets the login and the join finish before the caller checks membership.
        shadowOf(Looper.getMainLooper()).idle();
        return device;
    }

    /** The question or notice the screen asks next (not its progress dialog, nor the one before). */
    private AlertDialog question(AlertDialog before) throws InterruptedException {
        // A one-element array lets the lambda hand the dialog it found back out.
        AlertDialog[] found = new AlertDialog[1];
        waitFor(() -> {
            android.app.Dialog d = ShadowAlertDialog.getLatestDialog();
            // Progress dialogs are skipped, and so is before, so passing the last question waits
            // for a new one instead of returning it again.
            found[0] = d instanceof AlertDialog && !(d instanceof android.app.ProgressDialog) && d != before
                    && d.isShowing() ? (AlertDialog) d : null;
            return found[0] != null;
        });
        return found[0];
    }

    private boolean speaks(String personId) {
        for (Object e : events) {
            MediaEvent m = (MediaEvent) e;
            // Only speaker events with a volume above zero count. All events since setUp are
            // scanned, so anyone heard once stays counted as speaking.
            if (m.getType() == MediaEvent.TYPE_SPEAKERS) {
                for (MediaEvent.Speaker s : m.getSpeakers()) {
                    if (personId.equals(s.account) && s.volume > 0) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Test
    public void startAMeetingTalkHandsFreeAndEndIt() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        chat(host, chatGroup()).createVoiceSession();
        Intent meeting = nextStarted(host, AgoraVoiceActivity.class);
        GroupInfo started = (GroupInfo) meeting.getSerializableExtra("group");
        // createVoiceSession makes Ann the organizer: the group passed to the meeting screen has
        // call status 1 and organizer ann.
        assertEquals(1, started.mCallStatus);
        assertEquals(ann, started.mCallOrganizer);

        // Ann's microphone hears a steady voice.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
                for (int i = 0; i < sizeInShorts; i++) {
                    // Alternating +8000 and -8000 gives a steady loud signal, so Ann's volume
                    // reads above zero once she unmutes.
                    audioData[offsetInShorts + i] = (short) (i % 2 == 0 ? 8000 : -8000);
                }
                return sizeInShorts;
            }
        });
        ActivityController<AgoraVoiceActivity> screen = Robolectric.buildActivity(AgoraVoiceActivity.class, meeting).setup();
        AgoraVoiceActivity voice = screen.get();
        waitFor(() -> Agora.getInstance().isJoin());
        assertEquals("1 in the meeting", ((TextView) voice.findViewById(R.id.agora_state)).getText().toString());

        List<String> benHeard = new ArrayList<>();
        AgoraAPI benPhone = otherDevice(ben, started.channelId, benHeard);
        ViewGroup members = (ViewGroup) voice.findViewById(R.id.agora_members);
        // After Ben's phone has joined, the member list has two rows, with Ann first.
        assertEquals(2, members.getChildCount());
        assertEquals("Ann Lee", ((TextView) members.getChildAt(0).findViewById(R.id.agora_name)).getText().toString());

        // Muted at first: nobody hears Ann until she unmutes.
        TextView mute = (TextView) voice.findViewById(R.id.agora_btn_mute);
        // The button names the action to take, so "Unmute" means Ann starts muted.
        assertEquals("Unmute", mute.getText().toString());
        // 400 ms lets volume reports arrive, and none of them may name Ann while she is muted.
        idle(400);
        assertFalse(speaks(ann));
        View annRow = members.getChildAt(0);
        assertEquals(View.VISIBLE, annRow.findViewById(R.id.agora_muted).getVisibility());
        mute.performClick();
        assertEquals("Mute", mute.getText().toString());
        assertEquals(View.GONE, members.getChildAt(0).findViewById(R.id.agora_muted).getVisibility());
        idle(400);
        // Unmuting is also sent to the channel as "unmuteself", which Ben's phone records.
        assertTrue(benHeard.contains("unmuteself"));
        assertTrue(speaks(ann));
        assertFalse(speaks(ben));

        voice.findViewById(R.id.agora_btn_speaker).performClick();
        assertTrue(((AudioManager) voice.getSystemService(Context.AUDIO_SERVICE)).isSpeakerphoneOn());

        String time = ((TimerTextView) voice.findViewById(R.id.agora_timer)).getText().toString();
        // Only a few seconds have passed, so the timer reads 00:0 followed by a single digit.
        assertTrue(time, time.matches("00:0\\d"));

        // Ann organizes: leaving ends the meeting for everyone.
        TextView leave = (TextView) voice.findViewById(R.id.agora_btn_leave);
        // The organizer's leave button ends the meeting; for other members it reads "Leave", as
        // the test with Ben's meeting checks.
        assertEquals("End meeting", leave.getText().toString());
        leave.performClick();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(voice::isFinishing);
        // Ending sends "quit" to the channel, and Ann's engine leaves it.
        assertTrue(benHeard.contains("quit"));
        assertFalse(Agora.getInstance().isJoin());
        benPhone.logout();
    }

    @Test
    public void aSecondMeetingAsksToCloseTheFirstAndAnEndedOneCantBeJoined() throws Exception {
        // A second group with Ann alone, so a meeting is already running when she starts one in
        // Project.
        String other = MeetingActions.addGroup(backend, "Sales", "13800000001");
        GroupInfo sales = chatGroup();
        sales.groupId = other;
        Activity salesChat = Robolectric.buildActivity(Activity.class).setup().get();
        VoiceMeetingManager salesManager = chat(salesChat, sales);
        // chat always passes Project's group id, so init is called again with the sales id.
        salesManager.init(sales, other, null);
        salesManager.createVoiceSession();
        assertNotNull(nextStarted(salesChat, AgoraVoiceActivity.class));

        // A meeting of the project group while Ann still runs the sales one.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        chat(host, chatGroup()).createVoiceSession();
        // Starting while the sales meeting runs asks first. Confirming closes that meeting and
        // starts the Project one.
        AlertDialog ask = question(null);
        assertTrue(shadowOf(ask).getMessage().toString().contains("某某组"));
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent meeting = nextStarted(host, AgoraVoiceActivity.class);
        // The started meeting belongs to Project, not to the sales group still open in salesChat.
        assertEquals(groupId, ((GroupInfo) meeting.getSerializableExtra("group")).groupId);

        // The sales meeting was closed on the way: joining it now is refused.
        Activity again = Robolectric.buildActivity(Activity.class).setup().get();
        VoiceMeetingManager join = chat(again, sales);
        join.init(sales, other, null);
        // Joining the closed sales meeting is refused with a message.
        join.joinVoiceSession();
        // question(ask) skips the earlier dialog, so the message checked here is the refusal.
        assertEquals("会议已结束", shadowOf(question(ask)).getMessage().toString());
        // After the refusal the meeting bar stays hidden.
        assertFalse(join.TopViewIsVisible());
    }

    /** The next service of the class that the app started, waiting for it. */
    private Intent nextService(Class<?> cls) throws InterruptedException {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            // Started services are taken off the queue in order until one of cls turns up; those
            // of other classes are not returned.
            for (Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService(); i != null && found[0] == null;
                 i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) {
                found[0] = cls.getName().equals(i.getComponent().getClassName()) ? i : null;
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void aPushedCallNoticeOpensOncePerCall() throws Exception {
        pushServer = new PushServer(backend, 18081).begin();
        // Ben starts the meeting before Ann's app begins taking pushes, so the push carries a call
        // already running.
        benStarts();

        // Ann's app, on its home screen, takes the group's message the server pushed.
        Robolectric.buildActivity(HomeMainFragmentActivity.class).setup();
        PushControl.start();
        Intent pushed = nextService(OnReceiveMsgService.class);
        // The push chain is driven by hand: PushControl starts the receiver service, and its start
        // command starts GetCommonMsgService.
        Robolectric.buildService(OnReceiveMsgService.class, pushed).create().startCommand(0, 1);
        Intent message = nextService(GetCommonMsgService.class);
        // Running this second service's command is what leads to the call notice dialog awaited
        // below.
        Robolectric.buildService(GetCommonMsgService.class, message).create().startCommand(0, 1);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CallNoticeDialog && ShadowDialog.getLatestDialog().isShowing());
        CallNoticeDialog notice = (CallNoticeDialog) ShadowDialog.getLatestDialog();
        // The title puts the starter and the group name in brackets.
        assertEquals("[Ben Wu in Project] voice meeting started", notice.getTitle().toString());

        // The same call pushed again opens nothing more.
        int shown = ShadowDialog.getShownDialogs().size();
        // The same message Intent is delivered again, and the number of shown dialogs must not
        // change afterwards.
        Robolectric.buildService(GetCommonMsgService.class, message).create().startCommand(0, 1);
        // Sleeping gives background work real time to run, then idling runs whatever it posted to
        // the main looper.
        Thread.sleep(1000);
        idle(1000);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());

        notice.findViewById(R.id.call_notice_join).performClick();
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Joining opens the group's chat, asking for the voice meeting with joinVoice and groupId,
        // and closes the notice.
        assertEquals("com.dornemex.eas.eclite.ui.ChatActivity", chat.getComponent().getClassName());
        assertTrue(chat.getBooleanExtra("joinVoice", false));
        assertEquals(groupId, chat.getStringExtra("groupId"));
        assertFalse(notice.isShowing());
    }

    /** Ben starts a meeting in the group from his phone; answers its channel. */
    private String benStarts() throws Exception {
        SignIn.signIn("13900000002", "secret2");
        BackHintListener start = new BackHintListener();
        start.setGroupId(groupId);
        start.setStatus(1);
        LightButtonListener started = new LightButtonListener();
        // The start is sent while Ben is signed in, so he is its starter; the channel id comes
        // back through the response listener.
        HttpSettings.send(start, started);
        // Ann is signed back in before returning, since the test goes on as her.
        SignIn.signIn("13800000001", "secret1");
        return started.getChannelId();
    }

    @Test
    public void joiningBensMeetingWhereHeGivesTheWord() throws Exception {
        String channel = benStarts();
        List<String> benHeard = new ArrayList<>();
        AgoraAPI benPhone = otherDevice(ben, channel, benHeard);

        // Ann taps the meeting bar of a chat that has not loaded the group yet.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // A null group covers tapping the bar before the chat has loaded the group; the manager
        // still has Project's id from chat.
        VoiceMeetingManager manager = chat(host, null);
        manager.joinVoiceSession();
        Intent meeting = nextStarted(host, AgoraVoiceActivity.class);
        AgoraVoiceActivity voice = Robolectric.buildActivity(AgoraVoiceActivity.class, meeting).setup().get();
        waitFor(() -> Agora.getInstance().isJoin());
        idle(100);
        // Ann did not start this meeting, so her button reads "Leave", and Ben is member row 1.
        assertEquals("Leave", ((TextView) voice.findViewById(R.id.agora_btn_leave)).getText().toString());
        assertEquals("Ben Wu", ((TextView) ((ViewGroup) voice.findViewById(R.id.agora_members)).getChildAt(1)
                .findViewById(R.id.agora_name)).getText().toString());
        voice.findViewById(R.id.agora_btn_mute).performClick();
        // One click from the starting muted state unmutes Ann.
        assertFalse(Agora.getInstance().isMuteOn());

        // Ben takes the word: everyone is muted; Ann raises her hand and Ben sees it.
        benPhone.channelSetAttr(channel, "meeting_" + channel, new ChannelEvent.MeetingMessage(ben, 2).toJson());
        idle(100);
        assertTrue(Agora.getInstance().isHostSpeakMode());
        assertTrue(Agora.getInstance().isMuteOn());
        Agora.getInstance().sendHandUp(true);
        idle(100);
        assertTrue(Agora.getInstance().isHandUp());
        // Someone else than the organizer can't give Ann the word.
        benPhone.channelSetAttr(channel, "person_" + ann, new ChannelEvent.PersonMessage("someone", 0).toJson());
        idle(100);
        assertTrue(Agora.getInstance().isMuteOn());
        // The same attribute from Ben, the organizer, unmutes Ann and lowers her hand.
        benPhone.channelSetAttr(channel, "person_" + ann, new ChannelEvent.PersonMessage(ben, 0).toJson());
        idle(100);
        assertFalse(Agora.getInstance().isMuteOn());
        assertFalse(Agora.getInstance().isHandUp());

        // Ben shares a file (the company allows it): Ann is told once.
        ShareManager.shareEnabled = true;
        AgoraMessage share = new AgoraMessage();
        share.setContent("fileShare");
        share.setAccessCode("code1");
        share.setServerHost("http://127.0.0.1:18080/share");
        // Clearing earlier started activities makes the next one read the share notice.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        benPhone.messageChannelSend(channel, share.toJson(), "m1");
        idle(100);
        Intent notice = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DialogActivity.class.getName(), notice.getComponent().getClassName());
        assertEquals(ben, notice.getStringExtra("message_sender_id"));
        // A second share with the same access code, under another message id, starts no activity.
        benPhone.messageChannelSend(channel, share.toJson(), "m2");
        idle(100);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        ShareManager.shareEnabled = false;

        // Ann leaves; the meeting goes on for Ben.
        voice.findViewById(R.id.agora_btn_leave).performClick();
        // Leaving as a non-organizer finishes the screen at once with no confirmation, and sends
        // no "quit".
        assertTrue(voice.isFinishing());
        assertFalse(benHeard.contains("quit"));
        benPhone.logout();
    }

    @Test
    public void peoplePickedInTheMeetingJoinTheGroupOnce() throws Exception {
        backend.addAccount("13700000003", "secret3", "Cai Xu", "Acme");
        String cai = MeetingActions.personId(backend, "13700000003");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        chat(host, chatGroup()).createVoiceSession();
        ActivityController<AgoraVoiceActivity> screen =
                Robolectric.buildActivity(AgoraVoiceActivity.class, nextStarted(host, AgoraVoiceActivity.class)).setup();

        // The picker answers Ann herself and Ben, who are in already.
        screen.get().onActivityResult(2, Activity.RESULT_OK, new Intent().putExtra("personId", new String[]{ann, ben}));
        assertEquals("They are in the meeting already", ShadowToast.getTextOfLatestToast());

        // Ben is skipped and only Cai is added, so the group grows from 2 to 3 members with Cai
        // last.
        screen.get().onActivityResult(2, Activity.RESULT_OK, new Intent().putExtra("personId", new String[]{ben, cai}));
        waitFor(() -> "Added to the meeting".equals(ShadowToast.getTextOfLatestToast()));
        GroupInfoRequest ask = new GroupInfoRequest();
        ask.setGroupId(groupId);
        GroupInfoResponse now = new GroupInfoResponse();
        // The group is read back from the server, so the check covers the stored membership and
        // not just the screen.
        HttpSettings.send(ask, now);
        assertEquals(3, now.getGroup().paticipant.size());
        assertEquals("Cai Xu", now.getGroup().paticipant.get(2).name);
    }
}
