/*
 * Each test starts a BackendServer on port 18080 with two accounts in one group, signs in as the
 * first account and adds messages on the server side. It then calls MessageLoader.loadMessages,
 * whose ten arguments are positional and mostly null here. Results are checked three ways: in the
 * returned list, in the loader's own state (isEnd, getLoadedCount) and in the local store read
 * through MsgCacheItem and Cache. The second test also registers a subscriber on the app's
 * EventBus to catch the MessageDeleteEvent the load sends.
 */
package com.melvenix.android.util;

import static com.dornemex.eas.eclite.ui.ChatTesting.fetchGroup;
import static com.melvenix.testing.SignIn.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.cache.MsgCacheItem;
import com.dornemex.eas.eclite.message.DeletedMsgResponse;
import com.dornemex.eas.eclite.message.WithdrawMsgRequest;
import com.dornemex.eas.eclite.message.WithdrawMsgResponse;
import com.dornemex.eas.eclite.model.ChatMessage;
import com.dornemex.eas.eclite.support.net.HttpSettings;
import com.melvenix.android.event.MessageDeleteEvent;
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
 * A chat's messages from the server into the local store: pages back to the first message, and
 * messages their senders took back leaving the store.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageLoaderTest {

    private BackendServer backend;
    private String groupId;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendServer(18080).start();
        backend.addAccount("13800000001", "secret1", "Ann Li", "Acme");
        backend.addAccount("13800000002", "secret2", "Bo Chen", "Acme");
        // Both accounts are members, and the returned id keys every load and store lookup.
        groupId = ChatActions.addGroup(backend, "Team", "13800000001", "13800000002");
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void pagesGoBackToTheFirstMessage() throws Exception {
        signIn("13800000001", "secret1");
        for (int i = 0; i < 25; i++) {
            ChatDataActions.addMessage(backend, groupId, "13800000002", "m" + i);
        }
        MessageLoader loader = new MessageLoader();
        // With no anchor and a page size of 20, the newest 20 of 25 come back oldest first: m5
        // through m24.
        List<ChatMessage> newest = loader.loadMessages(groupId, null, null, null, 20, null, null, null, null, null);
        assertEquals(20, newest.size());
        assertEquals("m5", newest.get(0).content);
        // A message from the other account has direction 0.
        assertEquals(0, newest.get(0).direction);
        assertFalse(loader.isEnd());

        // The earliest stored message anchors the next page: its sender and id are passed with
        // "old" and "front".
        ChatMessage earliest = MsgCacheItem.queryEarlyestMsgItemByGroupId(groupId);
        List<ChatMessage> older = loader.loadMessages(groupId, earliest.fromUserId, earliest.msgId, "old", 20, null,
                null, "front", null, null);
        // 25 minus 20 leaves 5, namely m0 to m4, and the loader reports the end after 25 loaded.
        assertEquals(5, older.size());
        assertEquals("m0", older.get(0).content);
        assertTrue(loader.isEnd());
        assertEquals(25, loader.getLoadedCount());
        // The "0,99" range is wide enough to hold all 25 stored messages.
        assertEquals(25, Cache.loadMsgFromCache(groupId, "0,99").size());
    }

    @Test
    public void messageTakenBackLeavesTheStore() throws Exception {
        signIn("13800000001", "secret1");
        // Fetches the group first so it is known locally before its messages are loaded.
        fetchGroup(groupId);
        String kept = ChatDataActions.addMessage(backend, groupId, "13800000001", "lunch?");
        String taken = ChatDataActions.addMessage(backend, groupId, "13800000001", "typo");
        MessageLoader loader = new MessageLoader();
        loader.loadMessages(groupId, null, null, null, 20, null, null, null, null, null);
        // Taken before the withdraw, so the next load asks for changes since this point.
        String lastUpdate = Cache.getUpdateLastUpdateTime(groupId);
        List<Object> events = new ArrayList<>();
        Object subscriber = new Object() {
            @com.g.a.k
            public void onDeleted(MessageDeleteEvent event) {
                events.add(event);
            }
        };
        // Registered only around the load, so events from other tests' code are not counted.
        EventBus.register(subscriber);

        WithdrawMsgRequest withdraw = new WithdrawMsgRequest();
        withdraw.setGroupId(groupId);
        withdraw.setMsgId(taken);
        WithdrawMsgResponse answer = new WithdrawMsgResponse();
        // The withdraw goes straight to the server, and its answer echoes the withdrawn message's
        // id.
        HttpSettings.send(withdraw, answer);
        assertEquals(taken, answer.getMsgId());
        // Loads forward from the kept message with "new" and the earlier update time, which brings
        // in the withdrawal.
        loader.loadMessages(groupId, null, kept, "new", 20, lastUpdate, null, null, null, null);
        // The delete event is delivered on the main looper and must run before the subscriber is
        // unregistered.
        shadowOf(Looper.getMainLooper()).idle();
        EventBus.unregister(subscriber);

        assertNull(MsgCacheItem.loadMsg(groupId, taken));
        assertEquals("lunch?", MsgCacheItem.loadMsg(groupId, kept).content);
        // Exactly one event, whose first item names the withdrawn message.
        assertEquals(1, events.size());
        DeletedMsgResponse.Item item = ((MessageDeleteEvent) events.get(0)).getResults().get(0);
        assertEquals(taken, item.getMsgId());
    }
}
