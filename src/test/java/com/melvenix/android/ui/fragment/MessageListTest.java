/*
 * Seeds direct messages between the signed-in first account and two others, opens the home screen,
 * and checks the conversation rows of the Messages tab. It then checks that clicking a row starts
 * the session screen. row searches the tab's adapter by the service id that
 * MessageActions.addDirectMessage returns, and the test waits until both conversations have
 * loaded.
 */
package com.melvenix.android.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.melvenix.android.domain.SessionItem;
import com.melvenix.stubs.BackendServer;
import com.melvenix.stubs.MessageActions;
import com.melvenix.testing.SignIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home screen's Messages tab (MessageFragment) after sign-in, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MessageListTest {

    private static final long T0 = 1700000000000L;
    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendServer(18080).start();
        backend.addAccount("13800000001", "secret1", "Ann Lee", "Acme");
        backend.addAccount("13800000002", "secret2", "Bob Wu", "Acme");
        backend.addAccount("13800000003", "secret3", "Cat Ma", "Acme");
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * Scans the adapter in order for the session whose mMessageServiceID equals tid; it returns
     * null until that conversation has loaded, which the wait relies on.
     */
    private static SessionItem row(MessageFragment list, String tid) {
        for (int i = 0; i < list.listHolder.adapter.getCount(); i++) {
            if (tid.equals(list.listHolder.adapter.getItem(i).mMessageServiceID)) {
                return list.listHolder.adapter.getItem(i);
            }
        }
        return null;
    }

    @Test
    public void homeOpensOnTheConversationsAndOpensOne() throws Exception {
        String bob = MessageActions.addDirectMessage(backend, "13800000002", "13800000001", "hello", T0);
        // A second message from the same sender joins the same conversation, so the id returned by
        // the first call is the one kept.
        MessageActions.addDirectMessage(backend, "13800000002", "13800000001", "are you there?", T0 + 1000);
        String cat = MessageActions.addDirectMessage(backend, "13800000001", "13800000003", "see you", T0 + 2000);
        SignIn.signIn("13800000001", "secret1");
        HomeMainFragmentActivity home = Robolectric.buildActivity(HomeMainFragmentActivity.class).setup().get();
        // Idling the main looper lets the home screen attach its tabs, so the fragment tagged tab0
        // can be found.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        MessageFragment list = (MessageFragment) home.getSupportFragmentManager().findFragmentByTag("tab0");
        assertNotNull(list);
        SignIn.waitFor(() -> row(list, bob) != null && row(list, cat) != null);
        SessionItem fromBob = row(list, bob);
        // The row shows the latest message's text and counts both received messages as unread (2);
        // the conversation in which the user only sent has 0.
        assertEquals("are you there?", fromBob.mText);
        assertEquals(2, fromBob.mTipNum);
        assertEquals(0, row(list, cat).mTipNum);

        // Calling the click handler directly, with no parent view, opens the session for that
        // conversation, with its id passed as tid.
        list.onItemClick(null, fromBob);
        Intent opened = SignIn.nextStarted(home, SessionFragmentActivity.class);
        assertEquals(bob, opened.getStringExtra("tid"));
    }
}
