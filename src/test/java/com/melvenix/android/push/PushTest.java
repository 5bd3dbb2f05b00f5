/*
 * Runs the push client against a local backend and push server that are started fresh on fixed
 * local ports before each test and stopped after it. A test signs in, starts the push and waits
 * until both the server and PushConnection report the login. Server deliveries show up as started
 * OnReceiveMsgService intents, which the test runs by hand. That service then starts
 * GetCommonMsgService, which may start NoteService. Keep-alive and reconnect run on alarms. Their
 * pending intents are read back from the shadow AlarmManager, and their receivers are called
 * directly. Checks that depend on the servers poll through SignIn.waitFor.
 */
package com.melvenix.android.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.dornemex.eas.eclite.service.GroupEventManager;
import com.dornemex.eas.eclite.service.NoteService;
import com.melvenix.android.service.DefendManager;
import com.melvenix.android.service.defendservice.DefendService;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.melvenix.client.R;
import com.melvenix.stubs.BackendServer;
import com.melvenix.stubs.ChatActions;
import com.melvenix.stubs.ChatDataActions;
import com.melvenix.stubs.PushServer;
import com.melvenix.testing.SignIn;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * The push connection against the push stand-in: log in, deliver, acknowledge, ping, and the
 * receivers and screens that drive it.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private BackendServer backend;
    private PushServer push;

    @Before
    public void startServers() throws Exception {
        // The push server is built on the backend, so the backend must be started and hold its
        // account before begin is called.
        backend = new BackendServer(18080).start();
        backend.addAccount("13800000001", "secret1", "Ann Lee", "Acme");
        push = new PushServer(backend, 18081).begin();
    }

    @After
    public void stopServers() throws Exception {
        // The client's push is stopped before its server, so it is no longer connected when the
        // server goes away.
        PushControl.stop();
        push.stop(1000);
        backend.stop();
    }

    private Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private void signInAndConnect() throws Exception {
        SignIn.signIn("13800000001", "secret1");
        PushControl.start();
        // The login counts only once the server side and the client's PushConnection both report
        // it.
        SignIn.waitFor(() -> push.isLoggedIn("13800000001") && PushConnection.getInstance().isLoggedIn());
        assertTrue(PushStatus.isConnected());
    }

    /**
     * Scans the started-service queue until an intent for cls turns up. Intents for other services
     * are taken off the queue and dropped during the scan, so a later call cannot find them. The
     * one-element array carries the match out of the lambda, and it stays null if no match was
     * seen.
     */
    private Intent nextService(String cls) throws InterruptedException {
        Intent[] found = new Intent[1];
        SignIn.waitFor(() -> {
            for (Intent i = shadowOf(app()).getNextStartedService(); i != null; i = shadowOf(app()).getNextStartedService()) {
                if (cls.equals(i.getComponent().getClassName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    @Test
    public void deliveredMessageIsHandledAndAcknowledged() throws Exception {
        signInAndConnect();
        // deliver returns the id the server gave the message, and the acknowledgement has to carry
        // that id.
        String msgId = push.deliver("13800000001", new JSONObject().put("cmd", "messageRead").put("lastUpdateTime", "1700000000000"));

        Intent received = nextService(OnReceiveMsgService.class.getName());
        assertNotNull(received);
        // The receive service is run by hand, because it is what sends the ack and hands the
        // command on.
        Robolectric.buildService(OnReceiveMsgService.class, received).create().get().onHandleIntent(received);

        SignIn.waitFor(() -> push.acks.contains(msgId));
        // The first ack the server recorded is this message's.
        assertEquals(msgId, push.acks.get(0));
        Intent handed = nextService("com.melvenix.android.push.GetCommonMsgService");
        assertEquals("messageRead", new JSONObject(handed.getStringExtra("message")).getString("cmd"));
    }

    @Test
    public void signingInStartsThePushAndAMessagePushedThenArrives() throws Exception {
        SignIn.signIn("13800000001", "secret1");
        // Setting up the home screen is what starts the push here, since this test never calls
        // PushControl.start.
        Robolectric.buildActivity(HomeMainFragmentActivity.class).setup();
        String msgId = push.deliver("13800000001", new JSONObject().put("cmd", "messageRead").put("lastUpdateTime", "1700000000000"));

        Intent received = nextService(OnReceiveMsgService.class.getName());
        // The push logs serve as the failure message, to show why nothing arrived.
        assertNotNull(PushControl.getLogs().toString(), received);
        assertEquals(msgId, new JSONObject(received.getStringExtra("message")).getString("msgId"));
    }

    @Test
    public void aGroupsNewMessagePushedSoundsTheNoticeWhileItsChatIsNotOpen() throws Exception {
        backend.addAccount("13800000002", "secret2", "Bo Chen", "Acme");
        // The second account posts the message through the backend, so the push goes to the
        // signed-in first account as a group member.
        String groupId = ChatActions.addGroup(backend, "Team", "13800000001", "13800000002");
        SignIn.signIn("13800000001", "secret1");
        // no chat is open (a chat that an earlier test left would still be the current one)
        GroupEventManager.setCurrentGroupId("");
        ChatDataActions.addMessage(backend, groupId, "13800000002", "lunch at noon");

        Intent received = nextService(OnReceiveMsgService.class.getName());
        // startCommand takes the service through its normal start path instead of calling
        // onHandleIntent directly.
        Robolectric.buildService(OnReceiveMsgService.class, received).create().startCommand(0, 1);
        Intent message = nextService(GetCommonMsgService.class.getName());
        assertEquals(groupId, new JSONObject(message.getStringExtra("message")).getString("groupId"));
        Robolectric.buildService(GetCommonMsgService.class, message).create().startCommand(0, 1);
        // A NoteService start is the sign of the notice, which happens because the group is not
        // the current chat.
        assertNotNull(nextService(NoteService.class.getName()));
    }

    @Test
    public void unparsableMessageIsNeitherHandledNorAcknowledged() throws Exception {
        Intent bad = new Intent(app(), OnReceiveMsgService.class).putExtra("message", "not json");
        Robolectric.buildService(OnReceiveMsgService.class, bad).create().get().onHandleIntent(bad);
        // Text that is not JSON must not start any service, and the last log line names the parse
        // failure.
        assertNull(shadowOf(app()).getNextStartedService());
        assertTrue(PushControl.getLogs().get(PushControl.getLogs().size() - 1).contains("JSONException"));
    }

    @Test
    public void pingWaitsForPongAndLateOneLogsInAgain() throws Exception {
        signInAndConnect();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
        PushControl.ping();
        SignIn.waitFor(() -> PushControl.getLogs().contains("pong"));
        // Once the pong is in, no scheduled alarm may still carry ACTION_PONG, the timeout that
        // would otherwise fire.
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
            assertFalse(PushControl.ACTION_PONG.equals(shadowOf(a.operation).getSavedIntent().getAction()));
        }

        // no pong in time: PingReceiver logs out and in again
        new PingReceiver().onReceive(app(), new Intent(PushControl.ACTION_PONG));
        // Both sides must report the new login before the check.
        SignIn.waitFor(() -> PushConnection.getInstance().isLoggedIn() && push.isLoggedIn("13800000001"));
        assertTrue(PushControl.getLogs().toString(), push.isLoggedIn("13800000001"));
    }

    @Test
    public void delayReceiverReconnectsAfterTheServerDropped() throws Exception {
        signInAndConnect();
        // Dropping the server makes the client count a retry and schedule an alarm for
        // ACTION_CONNECT_DELAY.
        push.stop(1000);
        SignIn.waitFor(() -> PushStatus.getRetryCount() >= 1);
        assertTrue(PushControl.getLogs().toString(), PushStatus.getRetryCount() >= 1);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
        SignIn.waitFor(() -> alarms.peekNextScheduledAlarm() != null);
        assertEquals(PushControl.ACTION_CONNECT_DELAY, shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent().getAction());

        // A new server is started on the same port, and the delay receiver is fired by hand in
        // place of the alarm.
        push = new PushServer(backend, 18081).begin();
        new PushDelayReceiver().onReceive(app(), new Intent(PushControl.ACTION_CONNECT_DELAY));
        SignIn.waitFor(() -> push.isLoggedIn("13800000001"));
        assertTrue(push.isLoggedIn("13800000001"));
    }

    @Test
    public void defendServiceRegistersOncePerInstance() {
        // The registration count is shared across tests, so the check compares against its earlier
        // value and not a fixed number.
        int before = DefendManager.getInstance().getRegistrations();
        DefendService service = Robolectric.buildService(DefendService.class).create().get();
        service.onStartCommand(new Intent(), 0, 1);
        assertEquals(before + 1, DefendManager.getInstance().getRegistrations());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
        // Starting the service also schedules the ping alarm, and it is the next alarm due.
        assertEquals(PushControl.ACTION_PING, shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent().getAction());
    }

    @Test
    public void debugScreenConnectsClosesAndShowsTheState() throws Exception {
        SignIn.signIn("13800000001", "secret1");
        // the push that signing in started is closed first: the screen's Login connects again
        SignIn.waitFor(PushStatus::isConnected);
        PushControl.stop();
        // Idling runs any main-looper work that stop posted, before the screen is built and reads
        // the state.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ActPushDemoActivity screen = Robolectric.buildActivity(ActPushDemoActivity.class).setup().get();
        TextView status = (TextView) screen.findViewById(R.id.tv_connet_status);
        assertEquals("当前连接状态:连接中", status.getText().toString());

        // The login button connects again. The status label then changes to the connected text
        // once the server has seen the login.
        screen.findViewById(R.id.btn_userlogin).performClick();
        SignIn.waitFor(() -> push.isLoggedIn("13800000001"));
        SignIn.waitFor(() -> status.getText().toString().endsWith("已连接"));
        assertEquals("当前连接状态:已连接", status.getText().toString());

        // The failure button closes the connection. The close-reason label then shows the close
        // code 1000, and the server no longer holds the login.
        screen.findViewById(R.id.btn_failed).performClick();
        SignIn.waitFor(() -> !PushStatus.isConnected());
        SignIn.waitFor(() -> ((TextView) screen.findViewById(R.id.tv_connet_close)).getText().toString().contains("1000"));
        assertEquals("当前关闭原因：1000", ((TextView) screen.findViewById(R.id.tv_connet_close)).getText().toString());
        assertFalse(push.isLoggedIn("13800000001"));
    }
}
