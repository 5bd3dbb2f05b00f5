/*
 * Drives GroupEventManager's static API against a local BackendServer with two accounts and one
 * group. A CompanySyncListener registered before each test records send states as "msgId:state"
 * and records the ids of groups whose messages changed. Send tests store the message, hand it to
 * sendMessage and wait for the first state callback. Sync tests set the current group, call start
 * and wait for onMessagesChanged. The After method removes the listener and clears the current
 * group, because that state lives in GroupEventManager and would otherwise carry into the next
 * test.
 */
package com.dornemex.eas.eclite.service;

import static com.dornemex.eas.eclite.ui.ChatTesting.fetchGroup;
import static com.melvenix.testing.SignIn.signIn;
import static com.melvenix.testing.SignIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.cache.MsgCacheItem;
import com.dornemex.eas.eclite.domain.SendMessageItem;
import com.dornemex.eas.eclite.cache.GroupCacheItem;
import com.dornemex.eas.eclite.message.GroupSettingRequest;
import com.dornemex.eas.eclite.message.GroupUpdateRequest;
import com.dornemex.eas.eclite.message.GroupUpdateResponse;
import com.dornemex.eas.eclite.message.GroupSettingResponse;
import com.dornemex.eas.eclite.model.ChatMessage;
import com.dornemex.eas.eclite.support.net.HttpSettings;
import com.dornemex.eas.eclite.ui.EContactApplication;
import com.dornemex.eas.eclite.ui.utils.MessageSendState;
import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.util.MessageLoader;
import com.melvenix.stubs.BackendServer;
import com.melvenix.stubs.ChatActions;
import com.melvenix.stubs.ChatDataActions;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Sending a chat's messages as the chat screen hands them to GroupEventManager (stored as sending
 * first), and the sync of the open chat (with the new-message notice when it isn't in front).
 */
@RunWith(RobolectricTestRunner.class)
public class GroupEventManagerTest {

    private BackendServer backend;
    private String groupId;
    /**
     * Each entry is "msgId:state". In these tests state 1 means sent and state 2 means refused or
     * failed.
     */
    private final List<String> states = new ArrayList<>();
    /**
     * The ids of groups whose messages changed during a sync, in the order the listener was told.
     */
    private final List<String> changed = new ArrayList<>();
    private final CompanySyncListener listener = new CompanySyncListener() {
        @Override
        public void onSendStateChanged(String msgId, int state) {
            states.add(msgId + ":" + state);
        }

        @Override
        public void onMessagesChanged(String groupId) {
            changed.add(groupId);
        }
    };

    @Before
    public void startBackend() throws Exception {
        backend = new BackendServer(18080).start();
        backend.addAccount("13800000001", "secret1", "Ann Li", "Acme");
        backend.addAccount("13800000002", "secret2", "Bo Chen", "Acme");
        groupId = ChatActions.addGroup(backend, "Team", "13800000001", "13800000002");
        // Listeners are held statically by GroupEventManager, so this one must be removed after
        // the test.
        GroupEventManager.addListener(listener);
    }

    @After
    public void stopBackend() {
        GroupEventManager.removeListener(listener);
        // An empty string means no chat is open for the next test.
        GroupEventManager.setCurrentGroupId("");
        backend.stop();
    }

    /** As ChatActivity's MessageSender: kept as sending, marked sending, handed on. */
    private SendMessageItem send(int type, String content) {
        SendMessageItem item = new SendMessageItem();
        // nanoTime gives a different msgId for each message made within one test, such as the two
        // sends to the same person below.
        item.msgId = "" + System.nanoTime();
        item.groupId = groupId;
        item.msgType = type;
        item.content = content;
        return item;
    }

    private void hand(SendMessageItem item) throws InterruptedException {
        // The order is the chat screen's: the row is stored first, then its id is marked as
        // sending, then the item is handed on. Without the stored row, loadMsg below would find
        // nothing to update.
        Cache.saveMessage(groupId, item.changeToRec(null));
        MessageSendState.sendingIds.add(item.msgId);
        GroupEventManager.sendMessage(item);
        // This waits only for the first state callback, so each test that uses it hands over one
        // message.
        waitFor(() -> !states.isEmpty());
    }

    @Test
    public void textMessageReachesTheServerAndIsMarkedSent() throws Exception {
        signIn("13800000001", "secret1");
        fetchGroup(groupId);
        SendMessageItem item = send(2, "hello team");
        hand(item);

        // State 1 is reported, the id leaves sendingIds and the stored row's status becomes 1.
        assertEquals(item.msgId + ":1", states.get(0));
        assertFalse(MessageSendState.sendingIds.contains(item.msgId));
        ChatMessage stored = MsgCacheItem.loadMsg(groupId, item.msgId);
        assertEquals(1, stored.status);
        List<ChatMessage> onServer = new MessageLoader().loadMessages(groupId, null, null, null, 20, null, null,
                null, null, null);
        assertEquals(1, onServer.size());
        assertEquals("hello team", onServer.get(0).content);
        // The server's copy reads back with direction 1 for the account that sent it.
        assertEquals(1, onServer.get(0).direction);
    }

    @Test
    public void voiceFileIsUploadedBeforeItsMessage() throws Exception {
        signIn("13800000001", "secret1");
        // A three-byte voice file is put in the app's files directory. Its path goes in the bundle
        // under "Voice" for a type 3 message.
        File voice = new File(MelvenixApplication.getContext().getFilesDir(), "v1.amr");
        try (FileOutputStream out = new FileOutputStream(voice)) {
            out.write(new byte[]{1, 2, 3});
        }
        SendMessageItem item = send(3, "v1");
        item.getBundle().putString("Voice", voice.getPath());
        hand(item);

        assertEquals(item.msgId + ":1", states.get(0));
        // After the upload, the stored row's param JSON holds the fileId the server gave, which
        // starts with "f".
        String fileId = new JSONObject(MsgCacheItem.loadMsg(groupId, item.msgId).paramJson).optString("fileId");
        assertTrue(fileId, fileId.startsWith("f"));
    }

    /**
     * Reads the chat id of a message stored with status 1 straight from the MsgCacheItem table.
     * Returns null if no sent row with that id exists.
     */
    private static String storedChat(String msgId) {
        android.database.Cursor c = com.dornemex.eas.eclite.data.db.DatabaseHelper.getDefaultDatabase()
                .rawQuery("SELECT groupId FROM MsgCacheItem WHERE msgId=? AND status=1", new String[]{msgId});
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    @Test
    public void firstMessageToAPersonMakesTheirChatAndTheNextGoesThere() throws Exception {
        signIn("13800000001", "secret1");
        String bo = fetchGroup(groupId).paticipant.get(1).id;
        SendMessageItem first = send(2, "hi Bo");
        // With no group id and only a person id, the first send has no chat to go to and makes
        // one. The second send waits for the first state, so that chat exists by then.
        first.groupId = null;
        first.toUserId = bo;
        GroupEventManager.sendMessage(first);
        waitFor(() -> states.size() == 1);
        SendMessageItem second = send(2, "are you there?");
        second.groupId = null;
        second.toUserId = bo;
        GroupEventManager.sendMessage(second);
        waitFor(() -> states.size() == 2);

        String chat = storedChat(first.msgId);
        // The new chat is not the shared group, and both messages are stored in it.
        assertTrue(chat != null && !chat.equals(groupId));
        assertEquals(chat, storedChat(second.msgId));
    }

    @Test
    public void memberWhoIsNoManagerCannotSpeakInABannedGroup() throws Exception {
        signIn("13800000001", "secret1");
        // The first account sets the group's "banned" setting to 1. The second account then tries
        // to send.
        GroupSettingRequest ban = new GroupSettingRequest();
        ban.setGroupId(groupId);
        ban.key = "banned";
        ban.value = 1;
        HttpSettings.send(ban, new GroupSettingResponse());
        signIn("13800000002", "secret2");
        SendMessageItem item = send(2, "may I?");
        hand(item);

        // The send is reported with state 2, and the stored row keeps status 2.
        assertEquals(item.msgId + ":2", states.get(0));
        assertEquals(2, MsgCacheItem.loadMsg(groupId, item.msgId).status);
    }

    @Test
    public void syncOfTheOpenChatBringsNewerMessages() throws Exception {
        signIn("13800000001", "secret1");
        fetchGroup(groupId);
        ChatDataActions.addMessage(backend, groupId, "13800000002", "first");
        // Loading once stores the first message locally, so the sync that follows has only the
        // newer one to bring.
        new MessageLoader().loadMessages(groupId, null, null, null, 20, null, null, null, null, null);
        String newer = ChatDataActions.addMessage(backend, groupId, "13800000002", "second");
        GroupEventManager.setCurrentGroupId(groupId);
        GroupEventManager.start();
        // This waits until onMessagesChanged is called for the open chat.
        waitFor(() -> !changed.isEmpty());

        assertEquals(groupId, changed.get(0));
        assertEquals("second", MsgCacheItem.loadMsg(groupId, newer).content);
    }

    /** The NoteService intent the app started since the last call, or null. */
    private static Intent startedNotice() {
        Intent found = null;
        // getNextStartedService returns null once no started service is left, so the loop drains
        // every start. It keeps the last one aimed at NoteService, which means one call also
        // discards all earlier starts.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            found = NoteService.class.getName().equals(i.getComponent().getClassName()) ? i : found;
        }
        return found;
    }

    @Test
    public void syncOfAChatNotInFrontStartsTheNewMessageNotice() throws Exception {
        signIn("13800000001", "secret1");
        fetchGroup(groupId);
        GroupEventManager.setCurrentGroupId(groupId);
        // This drains earlier service starts, so only this sync's notice is counted below.
        startedNotice();
        // While an activity is resumed the sync starts no notice. After activityPaused, the next
        // sync does start one.
        EContactApplication.activityResumed();
        ChatDataActions.addMessage(backend, groupId, "13800000002", "seen in the chat");
        GroupEventManager.start();
        waitFor(() -> !changed.isEmpty());
        assertNull(startedNotice());

        // Clearing the list makes the second wait end only on the second sync.
        changed.clear();
        EContactApplication.activityPaused();
        ChatDataActions.addMessage(backend, groupId, "13800000002", "while away");
        GroupEventManager.start();
        waitFor(() -> !changed.isEmpty());
        assertNotNull(startedNotice());
    }

    @Test
    public void syncTellsTheSettingsOfAGroupRenamedElsewhere() throws Exception {
        signIn("13800000001", "secret1");
        fetchGroup(groupId);
        HttpSettings.send(new GroupUpdateRequest(groupId, "Team Alpha"), new GroupUpdateResponse());
        List<String> told = new ArrayList<>();
        // The listener records the group's name and the change type. A rename made elsewhere is
        // reported as NAME, and the cached group takes the new name.
        GroupChangeListener settings = (group, type) -> told.add(group.groupName + " " + type);
        GroupEventManager.register(settings);
        GroupEventManager.setCurrentGroupId(groupId);
        GroupEventManager.start();
        waitFor(() -> !told.isEmpty());
        GroupEventManager.unregister(settings);

        assertEquals("[Team Alpha NAME]", told.toString());
        assertEquals("Team Alpha", GroupCacheItem.loadGroup(groupId, null).groupName);
    }

    @Test
    public void syncStoppedByResetTellsNothing() throws Exception {
        signIn("13800000001", "secret1");
        ChatDataActions.addMessage(backend, groupId, "13800000002", "hi");
        GroupEventManager.setCurrentGroupId(groupId);
        GroupEventManager.start();
        // The reset comes right after start. The loop then runs 25 rounds of 20 ms, about half a
        // second, idling the main looper each round so any posted callback would run. None arrive.
        GroupEventManager.resetSync();
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(changed.isEmpty());
    }
}
