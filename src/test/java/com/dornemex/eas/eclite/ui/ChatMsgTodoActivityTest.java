package com.dornemex.eas.eclite.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.melvenix.client.R;
import com.melvenix.stubs.BackendServer;
import com.melvenix.stubs.TodoActions;
import com.melvenix.testing.SignIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The to-do message list of a to-do group: its tabs (to do, done, notifications) from the server,
 * marking a to-do done, and opening a message in its chat.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatMsgTodoActivityTest {

    private static final String ANN = "13800000001";
    private BackendServer backend;
    /**
     * Id returned for the first to-do; it is expected later as the msgId extra when that row opens
     * its chat.
     */
    private String budget;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendServer(18080).start();
        backend.addAccount(ANN, "secret1", "Ann Lee", "Acme");
        SignIn.signIn(ANN, "secret1");
        // Items are added in this order, and the undo tab lists them in reverse, so Send the
        // weekly report comes before Approve the budget.
        budget = TodoActions.addTodo(backend, ANN, "todo", "Approvals", "Approve the budget", "undo");
        TodoActions.addTodo(backend, ANN, "todo", "Reports", "Send the weekly report", "undo");
        TodoActions.addTodo(backend, ANN, "todo", "HR", "Office closed on Friday", "notify");
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private ChatMsgTodoActivity open(String taskType) throws Exception {
        Intent intent = new Intent().putExtra("groupId", "todo").putExtra("title", "To-do")
                .putExtra("task_type", taskType);
        ChatMsgTodoActivity screen = Robolectric.buildActivity(ChatMsgTodoActivity.class, intent).setup().get();
        // Returns only once the adapter holds rows, so callers can read them without waiting; a
        // tab with no items would never meet this condition.
        SignIn.waitFor(() -> screen.msgAdapter.getCount() > 0);
        return screen;
    }

    private static List<String> rows(ChatMsgTodoActivity screen) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < screen.msgAdapter.getCount(); i++) {
            // Collects each row's content text in adapter order; the tests compare it with whole
            // lists.
            texts.add(screen.msgAdapter.getItem(i).content);
        }
        return texts;
    }

    @Test
    public void listsTheTabsFromTheServer() throws Exception {
        ChatMsgTodoActivity screen = open("undo");
        assertEquals(List.of("Send the weekly report", "Approve the budget"), rows(screen));
        // The to-do counter reads 2 for the two undo items; the notification does not add to it.
        assertEquals("2", ((TextView) screen.findViewById(R.id.task_daiban_has_unread)).getText().toString());

        screen.findViewById(R.id.layout_task_all).performClick();
        SignIn.waitFor(() -> rows(screen).equals(List.of("Office closed on Friday")));
        assertEquals(List.of("Office closed on Friday"), rows(screen));
        // The ignore-notification control is shown on the tab that holds the notification.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layotu_ignoreNotication).getVisibility());
    }

    /** The long-press menu's entries. */
    private static ListView menu() throws Exception {
        // The dialog may appear after the long press, so the menu waits until it exists and is
        // showing; its list is taken as the first child of the dialog's content view.
        SignIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        return (ListView) content.getChildAt(0);
    }

    @Test
    public void marksAToDoDone() throws Exception {
        ChatMsgTodoActivity screen = open("undo");
        // Row 0 is Send the weekly report, so marking it done leaves only the budget item and
        // drops the counter from 2 to 1.
        screen.msgAdapter.getView(0, null, screen.msgListView).performLongClick();
        ListView menu = menu();
        assertEquals("Mark as done", menu.getAdapter().getItem(0));
        menu.performItemClick(null, 0, 0);
        SignIn.waitFor(() -> rows(screen).equals(List.of("Approve the budget")));
        assertEquals(List.of("Approve the budget"), rows(screen));
        assertEquals("1", ((TextView) screen.findViewById(R.id.task_daiban_has_unread)).getText().toString());

        screen.findViewById(R.id.layout_task_yiban).performClick();
        // The item marked done then shows up on the done tab.
        SignIn.waitFor(() -> rows(screen).equals(List.of("Send the weekly report")));
        assertEquals(List.of("Send the weekly report"), rows(screen));
    }

    @Test
    public void opensAMessageInItsChat() throws Exception {
        ChatMsgTodoActivity screen = open("undo");
        // Row 1 is Approve the budget, whose id was kept in budget.
        screen.msgAdapter.getView(1, null, screen.msgListView).performClick();
        Intent chat = SignIn.nextStarted(screen);
        assertEquals("com.dornemex.eas.eclite.ui.ChatActivity", chat.getComponent().getClassName());
        assertEquals("todo", chat.getStringExtra("groupId"));
        assertEquals(budget, chat.getStringExtra("msgId"));
    }

    @Test
    public void searchesAndIgnoresNotifications() throws Exception {
        ChatMsgTodoActivity screen = open("undo");
        screen.getTitleBar().getTopRightBtn().performClick();
        // The title bar's right button switches to search and hides the category tabs.
        assertEquals(View.GONE, screen.findViewById(R.id.task_menu_category).getVisibility());
        EditText box = screen.findViewById(R.id.txtSearchedit);
        box.setText("budget");
        // The search starts from the editor action, not from typing; budget matches only one of
        // the two to-dos.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SignIn.waitFor(() -> rows(screen).equals(List.of("Approve the budget")));
        assertEquals(List.of("Approve the budget"), rows(screen));

        // Back leaves search before the tabs are clicked again.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.findViewById(R.id.layout_task_all).performClick();
        SignIn.waitFor(() -> screen.findViewById(R.id.layotu_ignoreNotication).getVisibility() == View.VISIBLE);
        screen.findViewById(R.id.layotu_ignoreNotication).performClick();
        SignIn.waitFor(() -> screen.findViewById(R.id.layotu_ignoreNotication).getVisibility() != View.VISIBLE);
        // After ignoring, the control hides and the all-tab unread marker becomes invisible.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.task_all_has_unread).getVisibility());
    }

    @Test
    public void filtersByTheApp() throws Exception {
        ChatMsgTodoActivity screen = open("undo");
        screen.getTitleBar().getPopUpBtn().performClick();
        GridView apps = screen.findViewById(R.id.user_main_gridview);
        // The popup grid is expected to hold two app entries, with Reports at position 0.
        assertEquals(2, apps.getAdapter().getCount());
        View reports = apps.getAdapter().getView(0, null, apps);
        assertEquals("Reports", ((TextView) reports.findViewById(R.id.ic_app_name)).getText().toString());
        reports.findViewById(R.id.iv_app_layout).performClick();
        // No wait here: the filter is expected to apply at once on the click, leaving only the
        // Reports item.
        assertEquals(List.of("Send the weekly report"), rows(screen));
    }
}
