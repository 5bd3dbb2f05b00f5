/*
 * Drives the group chat settings screen under Robolectric against a local backend holding three
 * accounts in one group, signed in as the first. Each test builds the settings activity in one of
 * two ways: straight from an intent through open(), or from a chat activity's own request through
 * openSettings(). It then clicks views and waits until the cached group, a toast or the backend
 * shows the change. A result reaches the chat only when backTo() feeds it the settings screen's
 * result intent, so openSettings() must run first in the same test. The backend and the recorded
 * dialogs are reset after every test.
 */
package com.dornemex.eas.eclite.ui;

import static com.dornemex.eas.eclite.ui.ChatTesting.fetchGroup;
import static com.melvenix.testing.SignIn.nextStarted;
import static com.melvenix.testing.SignIn.signIn;
import static com.melvenix.testing.SignIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.dornemex.eas.eclite.cache.GroupCacheItem;
import com.dornemex.eas.eclite.cache.MsgCacheItem;
import com.dornemex.eas.eclite.model.Person;
import com.melvenix.client.R;
import com.melvenix.stubs.BackendServer;
import com.melvenix.stubs.ChatActions;
import com.melvenix.stubs.ChatDataActions;
import com.melvenix.stubs.MeetingActions;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A group's chat settings, opened as the chat opens them: mute, stick to top, rename, the
 * managers' settings, clearing the records and quitting.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatSettingTest {

    private BackendServer backend;
    /**
     * Id of the three-member group made in startBackend; open() and openChat() build their intents
     * from it.
     */
    private String groupId;

    @Before
    public void startBackend() throws Exception {
        // Every test starts a new backend on this port, and stopBackend stops it after each test.
        backend = new BackendServer(18080).start();
        backend.addAccount("13800000001", "secret1", "Ann Li", "Acme");
        backend.addAccount("13800000002", "secret2", "Bo Chen", "Acme");
        backend.addAccount("13800000003", "secret3", "Cy Wu", "Acme");
        // The group holds all three accounts, which is why the freshly opened screen shows a
        // participant count of 3.
        groupId = ChatActions.addGroup(backend, "Team", "13800000001", "13800000002", "13800000003");
        signIn("13800000001", "secret1");
        // Must follow signIn: it stores the group in GroupCacheItem, and open() reads the cached
        // group's status, so without it loadGroup would answer null there.
        fetchGroup(groupId);
    }

    @After
    public void stopBackend() {
        backend.stop();
        // Clears the latest-dialog record so confirm() in the next test waits for a new dialog
        // instead of clicking an old one.
        ShadowAlertDialog.reset();
    }

    private ChatSettingActivity open() {
        // Builds the extras the settings screen expects: IsSetName false and the status of the
        // group already cached by fetchGroup.
        Intent i = new Intent().putExtra("groupId", groupId).putExtra("IsSetName", false)
                .putExtra("status", GroupCacheItem.loadGroup(groupId, null).status);
        return Robolectric.buildActivity(ChatSettingActivity.class, i).setup().get();
    }

    /** Taps the grid's "+add" cell and answers the picker it opens with the person. */
    private static void addPerson(ChatSettingActivity screen, String personId) {
        // Scans every grid cell and clicks the one whose Person id is "+add", passing its index as
        // both position and id.
        GridView grid = screen.findViewById(R.id.groupParticipantView);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if ("+add".equals(((Person) grid.getAdapter().getItem(i)).id)) {
                grid.performItemClick(null, i, i);
            }
        }
        // The click starts the picker for a result; taking its intent lets receiveResult answer
        // that exact request with a one-element personId array.
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("personId", new String[]{personId}));
    }

    private static void confirm() throws InterruptedException {
        // The dialog appears after the tap rather than at once, so this polls for it before
        // clicking the positive button; idling the main looper then runs what the click posted.
        waitFor(() -> ShadowAlertDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void changesTheGroupsSettings() throws Exception {
        ChatSettingActivity screen = open();
        assertEquals("Team", ((TextView) screen.findViewById(R.id.group_name)).getText().toString());
        assertEquals("3", ((TextView) screen.findViewById(R.id.tv_participant_num)).getText().toString());

        // First tap on the mute switch turns push off; the test polls the cache until the stored
        // flag flips.
        screen.findViewById(R.id.enable_push).performClick();
        waitFor(() -> !GroupCacheItem.loadGroup(groupId, null).isEnablePush());
        screen.findViewById(R.id.enable_collect).performClick();
        // Stick-to-top reports itself through a toast, so the test waits for that text before
        // reading the cached collected flag.
        waitFor(() -> "Stuck to the top".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(GroupCacheItem.loadGroup(groupId, null).isCollected());

        screen.openGroupNameEdit();
        // openGroupNameEdit starts the rename screen; its intent is built into a real activity so
        // that activity's save can be driven.
        Intent renameIntent = nextStarted(screen);
        ChatSettingGroupNameModifyActivity rename =
                Robolectric.buildActivity(ChatSettingGroupNameModifyActivity.class, renameIntent).setup().get();
        ((EditText) rename.findViewById(R.id.group_name_edit)).setText("");
        // An empty name is refused with a toast.
        rename.save();
        assertEquals("Please enter the group's name", ShadowToast.getTextOfLatestToast());
        ((EditText) rename.findViewById(R.id.group_name_edit)).setText("Team Alpha");
        rename.save();
        // Hands the rename screen's result back to the settings screen as if the rename had
        // returned, which leads to the "renamed" toast and the new title.
        shadowOf(screen).receiveResult(renameIntent, Activity.RESULT_OK, shadowOf(rename).getResultIntent());
        waitFor(() -> "The group is renamed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Team Alpha", ((TextView) screen.findViewById(R.id.group_name)).getText().toString());

        screen.findViewById(R.id.chat_setting).performClick();
        // The managers' row only starts ChatManagerSettingActivity; the test checks the started
        // class, not that screen.
        assertEquals(ChatManagerSettingActivity.class.getName(), nextStarted(screen).getComponent().getClassName());

        // A second instance reads the cache afresh: mute and stick-to-top have persisted, and the
        // server copy fetched below carries the new name.
        ChatSettingActivity reopened = open();
        assertFalse(reopened.group.isEnablePush());
        assertTrue(reopened.group.isCollected());
        assertEquals("Team Alpha", fetchGroup(groupId).groupName);
    }

    @Test
    public void aSecondTapUndoesMuteAndStickToTop() throws Exception {
        // Each switch is tapped twice, waiting first on the screen's own group and then on the
        // cache, so both the in-memory flag and the stored flag are seen to change back.
        ChatSettingActivity screen = open();
        screen.findViewById(R.id.enable_push).performClick();
        waitFor(() -> !screen.group.isEnablePush());
        screen.findViewById(R.id.enable_push).performClick();
        waitFor(() -> GroupCacheItem.loadGroup(groupId, null).isEnablePush());
        assertTrue(GroupCacheItem.loadGroup(groupId, null).isEnablePush());

        screen.findViewById(R.id.enable_collect).performClick();
        waitFor(() -> screen.group.isCollected());
        screen.findViewById(R.id.enable_collect).performClick();
        waitFor(() -> !GroupCacheItem.loadGroup(groupId, null).isCollected());
        assertFalse(GroupCacheItem.loadGroup(groupId, null).isCollected());
    }

    /** The group's chat, and its settings opened from it as its title button does. */
    private ChatActivity openChat() {
        Intent i = new Intent().putExtra("groupId", groupId).putExtra("title", "Team");
        return Robolectric.buildActivity(ChatActivity.class, i).setup().get();
    }

    /**
     * Set by openSettings and read by backTo, so the result answers the request the chat actually
     * started.
     */
    private Intent settingsIntent;

    private ChatSettingActivity openSettings(ChatActivity chat) throws InterruptedException {
        // The chat builds the settings intent itself; nextStarted takes it from the chat so the
        // settings screen gets the chat's own extras.
        chat.openChatSetting(groupId, "", false);
        settingsIntent = nextStarted(chat);
        return Robolectric.buildActivity(ChatSettingActivity.class, settingsIntent).setup().get();
    }

    private void backTo(ChatActivity chat, ChatSettingActivity screen) {
        // Delivers the settings screen's result to the chat, which is how the chat learns of a
        // clear or a quit.
        shadowOf(chat).receiveResult(settingsIntent, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
    }

    @Test
    public void clearingTheRecordsDropsTheChatsStoredMessages() throws Exception {
        ChatDataActions.addMessage(backend, groupId, "13800000002", "old news");
        ChatActivity chat = openChat();
        // Waiting for loadingNewer to be false as well means the fetch has ended, so the later
        // count of 0 comes from clearing and not from a load still in progress.
        waitFor(() -> chat.messageAdapter.getCount() == 1 && !chat.loadingNewer);
        ChatSettingActivity screen = openSettings(chat);
        screen.findViewById(R.id.ll_clear_record).performClick();
        confirm();
        backTo(chat, screen);
        // Both the chat's adapter and the stored messages are empty after the confirmed clear.
        assertEquals(0, chat.messageAdapter.getCount());
        assertTrue(MsgCacheItem.loadMsgs(groupId, null).isEmpty());

        // A message added after clearing is the only one a new chat shows: the old one does not
        // come back on reload.
        ChatDataActions.addMessage(backend, groupId, "13800000002", "new today");
        ChatActivity again = openChat();
        waitFor(() -> again.messageAdapter.getCount() > 0);
        assertEquals(1, again.messageAdapter.getCount());
        assertEquals("new today", again.messageAdapter.getItem(0).content);
    }

    @Test
    public void quittingTakesTheUserOutOfTheGroupAndClosesTheChat() throws Exception {
        ChatActivity chat = openChat();
        ChatSettingActivity screen = openSettings(chat);
        screen.findViewById(R.id.logoutGroup).performClick();
        confirm();
        // Once quitting is confirmed, the settings screen finishes itself before any result
        // reaches the chat.
        assertTrue(screen.isFinishing());
        backTo(chat, screen);
        waitFor(chat::isFinishing);
        assertTrue(chat.isFinishing());
        // The group is gone from the local cache and from the server, where fetchGroup now answers
        // null.
        assertNull(GroupCacheItem.loadGroup(groupId, null));
        assertNull(fetchGroup(groupId));
    }

    @Test
    public void addsAMemberListedWhenTheSettingsReopen() throws Exception {
        backend.addAccount("13800000004", "secret4", "Di Ma", "Acme");
        ChatSettingActivity screen = open();
        // personId looks up the picker's id for the fourth phone number; a count of 4 shows the
        // member was added.
        addPerson(screen, MeetingActions.personId(backend, "13800000004"));
        waitFor(() -> "4".equals(((TextView) screen.findViewById(R.id.tv_participant_num)).getText().toString()));

        ChatSettingActivity reopened = open();
        // The new member is listed last, at index 3 after the original three.
        assertEquals("Di Ma", reopened.group.paticipant.get(3).name);
    }

    @Test
    public void addingToAOneToOneChatMakesAGroupWithANewId() throws Exception {
        String chatId = ChatActions.addGroup(backend, "Bo Chen", "13800000001", "13800000002");
        // The two-member chat gets type 1 on the server before it is fetched, so the cached copy
        // carries that type.
        ChatActions.setType(backend, chatId, 1);
        fetchGroup(chatId);
        // Unlike open(), this intent carries no status extra.
        ChatSettingActivity screen = Robolectric.buildActivity(ChatSettingActivity.class,
                new Intent().putExtra("groupId", chatId).putExtra("IsSetName", false)).setup().get();
        addPerson(screen, MeetingActions.personId(backend, "13800000003"));
        // Adding a third person moves the screen to a group with a different id instead of
        // extending this chat.
        waitFor(() -> !chatId.equals(screen.group.groupId));

        // The new id also differs from the setup's group, and the new group holds all three
        // members.
        assertNotEquals(groupId, screen.group.groupId);
        assertEquals(3, fetchGroup(screen.group.groupId).paticipant.size());
    }
}
