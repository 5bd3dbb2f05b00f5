/*
 * Runs against a local BackendServer on port 18080 with three accounts in one group. The server is
 * started and the group made before each test, and the server is stopped after it. Requests go
 * through HttpSettings.send(request, response), which fills the given response. Results are then
 * read back with MessageLoader as whichever account is signed in at that moment. So signIn decides
 * whose view of the chat a check sees, and switching accounts between checks is how a test tells a
 * per-user effect from a group-wide one.
 */
package com.dornemex.eas.eclite.message;

import static com.melvenix.testing.SignIn.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dornemex.eas.eclite.cache.ParticipantCacheItem;
import com.dornemex.eas.eclite.model.ChatMessage;
import com.dornemex.eas.eclite.model.Person;
import com.dornemex.eas.eclite.support.net.HttpSettings;
import com.dornemex.emp.net.message.request.MsgOperateRequest;
import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.dao.GroupPersonDao;
import com.melvenix.android.util.MessageLoader;
import com.melvenix.stubs.BackendServer;
import com.melvenix.stubs.ChatActions;
import com.melvenix.stubs.ChatDataActions;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * What the chat asks the server to do with messages (delete, take back, report) and a group's
 * member changes, with the rules the server keeps.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageOperationsTest {

    private BackendServer backend;
    private String groupId;

    @Before
    public void startBackend() throws Exception {
        // The port is fixed, and every test starts a fresh server on it. stopBackend must
        // therefore run after each test, or the next start would find the port taken.
        backend = new BackendServer(18080).start();
        backend.addAccount("13800000001", "secret1", "Ann Li", "Acme");
        backend.addAccount("13800000002", "secret2", "Bo Chen", "Acme");
        backend.addAccount("13800000003", "secret3", "Cy Wu", "Acme");
        groupId = ChatActions.addGroup(backend, "Team", "13800000001", "13800000002", "13800000003");
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * Returns the texts of up to 20 of the group's messages, in the loader's order, as seen by the
     * account signed in at that moment. The other loader arguments are left null.
     */
    private List<String> contents() {
        List<String> texts = new ArrayList<>();
        for (ChatMessage m : new MessageLoader().loadMessages(groupId, null, null, null, 20, null, null, null, null,
                null)) {
            texts.add(m.content);
        }
        return texts;
    }

    @Test
    public void deletedMessagesGoForTheUserOnly() throws Exception {
        String a = ChatDataActions.addMessage(backend, groupId, "13800000002", "one");
        String b = ChatDataActions.addMessage(backend, groupId, "13800000002", "two");
        ChatDataActions.addMessage(backend, groupId, "13800000002", "three");
        signIn("13800000001", "secret1");
        DeleteMsgRequest delete = new DeleteMsgRequest();
        delete.setGroupId(groupId);
        // Two message ids go in one request, joined by a comma. The response lists both of them.
        delete.setMsgId(a + "," + b);
        DeleteMsgResponse answer = new DeleteMsgResponse();
        HttpSettings.send(delete, answer);

        assertEquals(2, answer.getMsgIds().size());
        // After the delete, the signed-in account sees only the third message. Signing in as the
        // third account shows all three, so the delete only hid them for the first account.
        assertEquals("[three]", contents().toString());
        signIn("13800000003", "secret3");
        assertEquals("[one, two, three]", contents().toString());
    }

    @Test
    public void onlyTheSenderTakesAMessageBack() throws Exception {
        // The message is sent by the second account. The withdrawal is then tried as the first
        // account.
        String bos = ChatDataActions.addMessage(backend, groupId, "13800000002", "Bo's");
        signIn("13800000001", "secret1");
        WithdrawMsgRequest withdraw = new WithdrawMsgRequest();
        withdraw.setGroupId(groupId);
        withdraw.setMsgId(bos);
        WithdrawMsgResponse answer = new WithdrawMsgResponse();
        HttpSettings.send(withdraw, answer);

        // The server refuses with its own reason, and the message stays in the chat.
        assertFalse(answer.isSuccess());
        assertEquals("Only its sender takes a message back", answer.getError());
        assertEquals("[Bo's]", contents().toString());
    }

    @Test
    public void reportedMessageIsKeptForManagersAndGoesFromTheReporter() throws Exception {
        String bos = ChatDataActions.addMessage(backend, groupId, "13800000002", "spam");
        String anns = ChatDataActions.addMessage(backend, groupId, "13800000001", "mine");
        signIn("13800000001", "secret1");
        // MsgOperateRequest is the report request here, and its fields are set directly. Its
        // answer is read into a DeleteMsgResponse.
        MsgOperateRequest own = new MsgOperateRequest();
        own.groupId = groupId;
        own.msgId = anns;
        DeleteMsgResponse refused = new DeleteMsgResponse();
        HttpSettings.send(own, refused);
        // Reporting one's own message is refused with the server's message.
        assertEquals("You can't report your own message", refused.getError());

        MsgOperateRequest report = new MsgOperateRequest();
        report.groupId = groupId;
        report.msgId = bos;
        DeleteMsgResponse answer = new DeleteMsgResponse();
        HttpSettings.send(report, answer);

        assertTrue(answer.isSuccess());
        // The server keeps the report with the reported message's id. The reported message also
        // leaves the reporter's view, so only "mine" is left.
        assertEquals(bos, ChatDataActions.reports(backend).get(0).getString("msgId"));
        assertEquals("[mine]", contents().toString());
    }

    @Test
    public void memberChangesSinceTheScoreReachTheStoredMembers() throws Exception {
        signIn("13800000001", "secret1");
        GroupPersonsResponse all = new GroupPersonsResponse();
        // A null score asks for the full member list, so all three members come back as added.
        HttpSettings.send(new GroupPersonsRequest(groupId, null), all);
        assertEquals(3, all.getAddedPersons().size());
        GroupPersonDao dao = new GroupPersonDao(MelvenixApplication.getContext());
        // The full list is stored locally first, so the later removal has a row to take out.
        dao.savePersons(groupId, all.getAddedPersons(), all.getRemovedPersons());

        RequestShieldMember takeOut = new RequestShieldMember();
        takeOut.setGroupId(groupId);
        // Index 1 is the member whose removal is checked below. RequestShieldMember takes that
        // member out of the group.
        takeOut.userIds.add(all.getAddedPersons().get(1).id);
        HttpSettings.send(takeOut, new GroupSettingResponse());
        GroupPersonsResponse since = new GroupPersonsResponse();
        // Passing the score from the first answer asks only for changes since then. Nothing is
        // added, and the removed member is listed.
        HttpSettings.send(new GroupPersonsRequest(groupId, all.getUsersUpdateScore()), since);

        assertEquals(0, since.getAddedPersons().size());
        assertEquals("Bo Chen", since.getRemovedPersons().get(0).name);
        // Applying the change removes that member from the stored participants and leaves the
        // other two in their order.
        dao.savePersons(groupId, since.getAddedPersons(), since.getRemovedPersons());
        List<String> names = new ArrayList<>();
        for (Person p : ParticipantCacheItem.loadParticipants(groupId)) {
            names.add(p.name);
        }
        assertEquals("[Ann Li, Cy Wu]", names.toString());
    }
}
