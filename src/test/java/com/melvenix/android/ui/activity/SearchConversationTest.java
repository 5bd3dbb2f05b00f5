/*
 * Fills the device's message cache for group g1 before each test with four messages: two of type 2
 * holding text and two of type 8 holding file names. A bare activity then acts as the chat that
 * launches the search screens. Each test calls a static starter, reads the queued intent from the
 * launcher's shadow and builds the screen from it. The file search expects just the two files,
 * newest first. The keyword search expects a blank keyword to be refused, then three hits for
 * budget, and finally a repeated keyword that clears both the box and the list.
 */
package com.melvenix.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.dornemex.eas.eclite.cache.MsgCacheItem;
import com.dornemex.eas.eclite.model.ChatMessage;
import com.melvenix.client.R;
import com.melvenix.testing.SignIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Searching one chat's messages kept on the device: its files (SearchConversationActivity) and
 * its texts by keyword (SearchConversationInputActivity), opened as a chat screen opens them.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchConversationTest {

    private Activity chat;

    /**
     * Writes one message into the cache under g1 from the same sender; only id, type, content and
     * send time differ, and the send time decides the order of results.
     */
    private static void keep(String id, int type, String content, String time) {
        ChatMessage m = new ChatMessage();
        m.msgId = id;
        m.groupId = "g1";
        m.fromUserId = "u2";
        m.nickname = "Bob";
        m.msgType = type;
        m.content = content;
        m.sendTime = time;
        MsgCacheItem.insertOrUpdate("g1", m);
    }

    @Before
    public void keepMessages() {
        keep("m1", 2, "the budget is due", "2024-05-01 09:00:00");
        keep("m2", 8, "budget.xlsx", "2024-05-01 10:00:00");
        keep("m3", 8, "plan.pdf", "2024-05-02 10:00:00");
        keep("m4", 2, "Budget approved", "2024-05-03 10:00:00");
        chat = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void fileSearchListsTheChatsFilesNewestFirst() throws Exception {
        // The screen's title is the chat name given here followed by "'s files".
        SearchConversationActivity.startSearchFiles(1, chat, "g1", null, "u1", "Team", null);
        Intent sent = shadowOf(chat).getNextStartedActivity();
        SearchConversationActivity screen = Robolectric.buildActivity(SearchConversationActivity.class, sent).setup().get();
        SignIn.waitFor(() -> screen.messageAdapter.getCount() == 2);
        assertEquals(2, screen.messageAdapter.getCount());
        // The newer of the two files is listed first.
        assertEquals("plan.pdf", screen.messageAdapter.getItem(0).content);
        assertEquals("Team's files", ((TextView) screen.findViewById(R.id.search_content)).getText().toString());
    }

    @Test
    public void keywordSearchFindsTextsAndRefusesABlankKeyword() throws Exception {
        SearchConversationInputActivity.startInputSearch(2, chat, "g1", null, "u1", "Team");
        Intent sent = shadowOf(chat).getNextStartedActivity();
        SearchConversationInputActivity screen = Robolectric.buildActivity(SearchConversationInputActivity.class, sent).setup().get();

        // Spaces alone count as blank, so the search is refused with a toast.
        screen.keywordInput.setText("   ");
        screen.keywordInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("Please enter something to search for", ShadowToast.getTextOfLatestToast());

        screen.keywordInput.setText("budget");
        screen.keywordInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Matching ignores case and message type: both texts and the budget.xlsx file name give
        // three hits, and the newest text comes first.
        SignIn.waitFor(() -> screen.messageAdapter.getCount() == 3);
        assertEquals(3, screen.messageAdapter.getCount());
        assertEquals("Budget approved", screen.messageAdapter.getItem(0).content);

        // the same keyword again clears the box
        screen.keywordInput.setText("budget");
        screen.keywordInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("", screen.keywordInput.getText().toString());
        assertEquals(0, screen.messageAdapter.getCount());
    }
}
