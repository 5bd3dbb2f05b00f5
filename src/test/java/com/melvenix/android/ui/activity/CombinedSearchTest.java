/*
 * Uses SearchCommonActivity as a user would: open it with a limit of three per kind, type a
 * keyword, press the keyboard's search key, then wait for list rows or the empty view. People come
 * from accounts added to the backend, and groups from rows written to the device's GroupCacheItem
 * store. Other checks read the screen's full result lists through getContactResults and
 * getGroupResults. Those lists can hold more than the list shows, and they are replaced as new
 * objects when an answer comes in.
 */
package com.melvenix.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.dornemex.eas.eclite.cache.GroupCacheItem;
import com.dornemex.eas.eclite.model.GroupInfo;
import com.dornemex.eas.eclite.ui.ChatActivity;
import com.melvenix.android.domain.SearchInfo;
import com.melvenix.android.ui.fragment.UserInfoFragmentActivity;
import com.melvenix.android.util.ArgKeys;
import com.melvenix.client.R;
import com.melvenix.stubs.BackendServer;
import com.melvenix.testing.SignIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The combined search (SearchCommonActivity with its SearchCommonFragment), opened as a light
 * app's "search" action opens it (three results of each kind): people from the server's person
 * search, group chats from the device.
 */
@RunWith(RobolectricTestRunner.class)
public class CombinedSearchTest {

    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendServer(18080).start();
        backend.addAccount("13800000001", "secret1", "Ann Lee", "Acme");
        backend.addAccount("13800000002", "secret2", "Bob Wu", "Acme");
        backend.addAccount("13800000003", "secret3", "Cy Fox", "Acme");
        SignIn.signIn("13800000001", "secret1");
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private static SearchCommonActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchCommonActivity.class)
                .putExtra("BUNDLE_SEARCH_LIMITCOUNT", 3);
        SearchCommonActivity screen = Robolectric.buildActivity(SearchCommonActivity.class, intent).setup().get();
        // Idling lets the screen finish its setup work before the test types.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** Types the keyword and presses the keyboard's search key; answers the list once it has the rows. */
    private static ListView search(SearchCommonActivity screen, String keyword, int rows) throws InterruptedException {
        EditText box = (EditText) screen.findViewById(R.id.txtSearchedit);
        box.setText(keyword);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView list = (ListView) screen.findViewById(R.id.search_listview);
        View empty = screen.findViewById(R.id.search_common_noresult);
        // With zero rows expected, the wait is for the empty view instead, since the list then
        // never gains rows.
        SignIn.waitFor(() -> rows > 0 ? list.getAdapter().getCount() == rows : empty.getVisibility() == View.VISIBLE);
        return list;
    }

    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            // A SearchInfo becomes its group's name when group is set, and otherwise its person's
            // name. Any other row is prefixed with "# ".
            rows.add(row instanceof SearchInfo ? (((SearchInfo) row).group != null ? ((SearchInfo) row).group.groupName
                    : ((SearchInfo) row).person.name) : "# " + row);
        }
        return rows;
    }

    private static void addGroup(String id, String name, int type) {
        GroupInfo g = new GroupInfo();
        g.groupId = id;
        g.groupName = name;
        g.groupType = type;
        // insertOrUpdate writes to the device store that the group search reads.
        GroupCacheItem.insertOrUpdate(g);
    }

    @Test
    public void aKeywordShowsPeopleAndGroupsByKindAndOpensOne() throws Exception {
        addGroup("g1", "Bob's team", 2);
        // This group is type 1, and its name also matches the keyword. Only the type-2 group
        // appears among the two rows below.
        addGroup("g2", "Bob Wu", 1);
        SearchCommonActivity screen = open();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.img_search_tip_bg).getVisibility());

        ListView list = search(screen, "bob", 2);
        // The rows are the matching person first, then group g1.
        assertEquals(java.util.Arrays.asList("Bob Wu", "Bob's team"), rows(list));
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.img_search_tip_bg).getVisibility());

        // Row 0 opens the person's profile with their id. Row 1 opens the chat for g1.
        list.performItemClick(null, 0, 0);
        Intent profile = SignIn.nextStarted(screen);
        assertEquals(UserInfoFragmentActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(((SearchInfo) list.getAdapter().getItem(0)).person.id, profile.getStringExtra(ArgKeys.USER_ID_KEY));

        list.performItemClick(null, 1, 1);
        Intent chat = SignIn.nextStarted(screen);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("g1", chat.getStringExtra("groupId"));
    }

    @Test
    public void aKeywordWithNoMatchShowsTheEmptyState() throws Exception {
        SearchCommonActivity screen = open();
        ListView list = search(screen, "zzz", 0);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.search_common_noresult).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void aNewKeywordShowsItsOwnResultsAloneWhenThePeopleAnswerFirst() throws Exception {
        addGroup("g1", "Crew", 2);
        SearchCommonActivity screen = open();
        assertEquals(java.util.Arrays.asList("Crew"), rows(search(screen, "crew", 1)));

        // The device's store is held, so the groups' answer to the new keyword comes after the people's.
        android.database.sqlite.SQLiteDatabase store = com.dornemex.eas.eclite.data.db.DatabaseHelper.getDefaultDatabase();
        // The old lists are kept so that identity shows when each kind is replaced.
        List<SearchInfo> people = screen.getContactResults();
        List<SearchInfo> groups = screen.getGroupResults();
        // The open transaction holds the store, so the group search for the new keyword waits
        // while the person search completes. Meanwhile the group list must still be the old
        // object.
        store.beginTransaction();
        try {
            EditText box = (EditText) screen.findViewById(R.id.txtSearchedit);
            box.setText("qqq");
            box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            SignIn.waitFor(() -> screen.getContactResults() != people);
            org.junit.Assert.assertSame(groups, screen.getGroupResults());
        } finally {
            store.endTransaction();
        }
        // Ending the transaction lets the group answer arrive. The earlier group row must not stay
        // behind, so the empty view shows.
        SignIn.waitFor(() -> screen.getGroupResults() != groups);
        ListView list = (ListView) screen.findViewById(R.id.search_listview);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.search_common_noresult).getVisibility());
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void eachKindShowsAtMostTheLimitAndMarksTheLastWhenMoreWereFound() throws Exception {
        // Five more accounts whose names match the keyword.
        for (int i = 4; i <= 8; i++) {
            backend.addAccount("1380000000" + i, "secret", "Dan " + i, "Acme");
        }
        SearchCommonActivity screen = open();
        ListView list = search(screen, "dan", 3);
        assertEquals(3, rows(list).size());
        assertTrue(rows(list).get(0).startsWith("Dan "));
        // The full person list keeps all five matches while the list shows three. The third row,
        // the last one shown, is flagged ifNextUpToLimit, and the second is not.
        assertEquals(5, screen.getContactResults().size());
        assertTrue(((SearchInfo) list.getAdapter().getItem(2)).ifNextUpToLimit);
        assertEquals(false, ((SearchInfo) list.getAdapter().getItem(1)).ifNextUpToLimit);
    }
}
