/*
 * Tests the forward confirm dialog against a backend on port 18080 that holds three accounts in
 * one company, signed in as the first. setUp reads the other two accounts' person ids from the
 * backend and builds a picture message whose param carries fileId f1. open packs these into the
 * extras the search screen uses and builds the dialog. The first test confirms for one person, for
 * two people and for an existing group, and checks the intents each case starts. The second covers
 * cancel, a missing title and a server refusal.
 */
package com.melvenix.android.ui.activity;

import static com.melvenix.testing.SignIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.dornemex.eas.eclite.model.ChatMessage;
import com.dornemex.eas.eclite.model.GroupInfo;
import com.dornemex.eas.eclite.model.MessageItem;
import com.dornemex.eas.eclite.ui.ChatActivity;
import com.dornemex.eas.eclite.ui.ChatTesting;
import com.melvenix.android.util.MessageLoader;
import com.melvenix.client.R;
import com.melvenix.stubs.BackendServer;
import com.melvenix.stubs.MeetingActions;
import com.melvenix.testing.SignIn;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The forward confirm dialog, opened as the search screen's share opens it: a picture message
 * goes to one person, to several (a new group), or to a group.
 */
@RunWith(RobolectricTestRunner.class)
public class MyDialogActivityTest {

    /**
     * A new backend starts in each setUp and is stopped in tearDown; the port is fixed, so a
     * server left running would block the next test from binding it.
     */
    private BackendServer backend;
    private String ben;
    private String cai;
    private MessageItem picture;

    @Before
    public void setUp() throws Exception {
        backend = new BackendServer(18080).start();
        backend.addAccount("13800000001", "secret1", "Ann Lee", "Acme");
        backend.addAccount("13900000002", "secret2", "Ben Wu", "Acme");
        backend.addAccount("13900000003", "secret3", "Cai Xu", "Acme");
        // The ids come from the backend, and the chat intent's userId is later compared against
        // them.
        ben = MeetingActions.personId(backend, "13900000002");
        cai = MeetingActions.personId(backend, "13900000003");
        SignIn.signIn("13800000001", "secret1");
        picture = new MessageItem();
        picture.msgId = "m1";
        // This fileId is what the check finds again in the message the new group receives.
        picture.param = "{\"fileId\":\"f1\"}";
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The dialog as SearchBaseFragment.shareToPerson / shareToGroup start it. */
    private MyDialogActivity open(GroupInfo group, List<String> ids, String title) {
        // Group and ids are never both set here: a group goes with null ids, and ids go with a
        // null group.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyDialogActivity.class);
        intent.putExtra("TITLE", title);
        intent.putExtra("LEFT_STR", "Cancel");
        intent.putExtra("RIGHT_STR", "OK");
        intent.putExtra("GROUP_TRANS", group);
        // The list is passed as one Serializable extra; the ArrayList wrapping makes that cast
        // hold.
        intent.putExtra("SELECTED_PERSON_IDS", (Serializable) ids);
        intent.putExtra("SHARED_MESSAGE_ITEM", picture);
        // Multi-forward mode is off in every dialog these tests open.
        intent.putExtra("forward_multi_mode", false);
        return Robolectric.buildActivity(MyDialogActivity.class, intent).setup().get();
    }

    private static void tap(MyDialogActivity dialog, int id) {
        dialog.findViewById(id).performClick();
    }

    @Test
    public void forwardToOnePersonSeveralAndAGroup() throws Exception {
        // One person: their chat opens with the message to forward.
        MyDialogActivity one = open(null, new ArrayList<>(Arrays.asList(ben)),
                RuntimeEnvironment.getApplication().getString(R.string.imageview_share_to) + "Ben Wu");
        // The title passed in is shown unchanged: the share-to string followed by the name gives
        // exactly this text.
        assertEquals("Share the picture to Ben Wu", ((TextView) one.findViewById(R.id.title)).getText().toString());
        tap(one, R.id.mydialog_btn_right);
        // With one person, the chat intent is read at once with no wait; it targets that person
        // and carries the message in the ShareMsgS list.
        Intent chat = shadowOf(one).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(ben, chat.getStringExtra("userId"));
        assertEquals("m1", ((ArrayList<MessageItem>) chat.getSerializableExtra("ShareMsgS")).get(0).msgId);

        // Several: the server makes a group of them, whose chat opens; the dialog closes.
        MyDialogActivity several = open(null, new ArrayList<>(Arrays.asList(ben, cai)), "Share to 2 people");
        tap(several, R.id.mydialog_btn_right);
        Intent[] started = new Intent[1];
        // Two ids need a group made on the server first, so the chat intent appears only after the
        // reply. The lambda stores the first non-null intent into the one-element array, because a
        // lambda can only assign through an effectively final holder.
        waitFor(() -> (started[0] = shadowOf(several).getNextStartedActivity()) != null);
        // The new group's title joins three member names, the signed-in user first, and its header
        // counts three participants though only two were picked.
        assertEquals("Ann Lee, Ben Wu, Cai Xu", started[0].getStringExtra("title"));
        assertTrue(started[0].getBooleanExtra("isCreate", false));
        assertEquals(3, ((GroupInfo) started[0].getSerializableExtra("header")).paticipant.size());
        assertTrue(several.isFinishing());
        // The new group's chat opens and stays: the server knows the group it made.
        ChatActivity groupChat = Robolectric.buildActivity(ChatActivity.class, started[0]).setup().get();
        // fetchGroup asks the server, so this shows the group exists there with all three members.
        assertEquals(3, ChatTesting.fetchGroup(started[0].getStringExtra("groupId")).paticipant.size());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(!groupChat.isFinishing());
        // ... and sends the forwarded picture there
        String made = started[0].getStringExtra("groupId");
        List<ChatMessage>[] sent = new List[1];
        // Polls the stored messages of the new group, up to 50, until one appears; the forwarded
        // picture keeps fileId f1 in its param JSON.
        waitFor(() -> !(sent[0] = new MessageLoader().loadMessages(made, null, null, null, 50, null, null, null, null, null)).isEmpty());
        assertEquals("f1", new JSONObject(sent[0].get(0).paramJson).getString("fileId"));

        // A group: its chat opens, then again with the caller's share extras.
        GroupInfo project = new GroupInfo();
        project.groupId = "g9";
        project.groupName = "Project";
        MyDialogActivity group = open(project, null, "Share to Project");
        tap(group, R.id.mydialog_btn_right);
        // A group confirm starts two activities. Rather than rely on their order, the test treats
        // the one flagged isCreate as the opened chat, with no ImageUrl_share, and the other as
        // the one carrying the shared message back to group g9.
        Intent a = shadowOf(group).getNextStartedActivity();
        Intent b = shadowOf(group).getNextStartedActivity();
        Intent opened = a.getBooleanExtra("isCreate", false) ? a : b;
        Intent forwarded = opened == a ? b : a;
        assertEquals("g9", opened.getStringExtra("groupId"));
        assertNull(opened.getStringExtra("ImageUrl_share"));
        assertEquals("g9", forwarded.getStringExtra("groupId"));
        assertEquals("m1", ((MessageItem) forwarded.getSerializableExtra("SHARED_MESSAGE_ITEM")).msgId);
    }

    @Test
    public void cancelUnknownGroupAndARefusedGroup() throws Exception {
        // With a null title, the dialog shows its built-in text, compared here literally.
        MyDialogActivity dialog = open(null, new ArrayList<>(Arrays.asList(ben)), null);
        assertEquals("发送到未知群组", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        // Cancel finishes the dialog and starts nothing.
        tap(dialog, R.id.mydialog_btn_left);
        assertTrue(dialog.isFinishing());
        assertNull(shadowOf(dialog).getNextStartedActivity());

        // The server knows no such person: its refusal is shown and the dialog stays.
        MyDialogActivity refused = open(null, new ArrayList<>(Arrays.asList(ben, "nobody")), "Share");
        tap(refused, R.id.mydialog_btn_right);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("No such person", ShadowToast.getTextOfLatestToast());
        assertTrue(!refused.isFinishing());
    }
}
