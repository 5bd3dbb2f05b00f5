/*
 * Exercises the search screens derived from SearchTypeCommonActivity: friends, groups, chat
 * records and light apps. Each test opens one screen with its "search_type" extra through the
 * shared open helper and types into the common search box, which starts a search with no submit
 * step. The tests then poll the screen's adapter until results arrive and check which entries
 * match. The friend and chat-record searches use accounts and messages seeded on the backend,
 * while the group search reads only groups written to the device cache.
 */
package com.melvenix.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.dornemex.eas.eclite.cache.GroupCacheItem;
import com.dornemex.eas.eclite.model.GroupInfo;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.melvenix.android.model.SearchResultItem;
import com.melvenix.android.ui.SearchTypeCommonActivity;
import com.melvenix.client.R;
import com.melvenix.stubs.BackendServer;
import com.melvenix.stubs.MessageActions;
import com.melvenix.testing.SignIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The search screens built on SearchTypeCommonActivity: friends, groups and chat records,
 * against the backend stand-in and the chats kept on the device.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Fixed base time in milliseconds; adding small offsets to it gives the messages a known
     * order.
     */
    private static final long T0 = 1700000000000L;
    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendServer(18080).start();
        backend.addAccount("13800000001", "secret1", "Ann Lee", "Acme");
        backend.addAccount("13800000002", "secret2", "Bob Wu", "Acme");
        // A second person whose name also contains "bob", but in a different company from the
        // signed-in user.
        backend.addAccount("13800000003", "secret3", "Bob Stone", "Other Co");
        SignIn.signIn("13800000001", "secret1");
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * Generic so that each test gets its concrete screen type back and can read that screen's own
     * fields without a cast.
     */
    private static <T extends SearchTypeCommonActivity> T open(Class<T> cls, int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("search_type", type);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Only sets the text; the screens react to the change itself.
     */
    private static void type(SearchTypeCommonActivity screen, String text) {
        ((EditText) screen.findViewById(R.id.txtSearchedit)).setText(text);
    }

    @Test
    public void friendSearchFindsPeopleOfTheUsersCompanies() throws Exception {
        SearchFriendActivity screen = open(SearchFriendActivity.class, 6);
        assertEquals("Search business partners", screen.searchEdit.getHint().toString());
        type(screen, "bob");
        SignIn.waitFor(() -> screen.adapter.getItemCount() > 0);
        // Only the person in the user's own company matches; the one from the other company is not
        // listed.
        assertEquals(1, screen.adapter.getItemCount());
        assertEquals("Bob Wu", ((PersonDetail) screen.adapter.getItem(0)).name);
        assertEquals(View.VISIBLE, screen.clearButton.getVisibility());

        // Clearing empties the results at once, with no wait, and hides the clear button again.
        screen.clearButton.performClick();
        assertEquals(0, screen.adapter.getItemCount());
        assertEquals(View.GONE, screen.clearButton.getVisibility());
    }

    @Test
    public void groupSearchMatchesGroupNamesOnTheDevice() throws Exception {
        GroupInfo group = new GroupInfo();
        group.groupId = "g1";
        group.groupName = "Project Alpha";
        // Both groups are written only to the device cache, and both names contain "alpha".
        group.groupType = 2;
        GroupCacheItem.insertOrUpdate(group);
        GroupInfo single = new GroupInfo();
        single.groupId = "g2";
        single.groupName = "Alpha Bob";
        single.groupType = 1;
        GroupCacheItem.insertOrUpdate(single);

        SearchGroupActivity screen = open(SearchGroupActivity.class, 2);
        type(screen, "alpha");
        SignIn.waitFor(() -> screen.adapter.getItemCount() > 0);
        // Only the group with groupType 2 is listed; the one with groupType 1 is left out although
        // its name matches.
        assertEquals(1, screen.adapter.getItemCount());
        assertEquals("Project Alpha", ((GroupInfo) screen.adapter.getItem(0)).groupName);
        type(screen, "omega");
        SignIn.waitFor(() -> screen.adapter.getItemCount() == 0);
        assertEquals(0, screen.adapter.getItemCount());
    }

    @Test
    public void chatRecordSearchShowsMatchesThenTheEmptyState() throws Exception {
        MessageActions.addDirectMessage(backend, "13800000002", "13800000001", "lunch at noon?", T0);
        MessageActions.addDirectMessage(backend, "13800000001", "13800000002", "yes, lunch is fine", T0 + 1000);
        // Between the second and third accounts, so this message is not in the user's chats.
        MessageActions.addDirectMessage(backend, "13800000003", "13800000002", "lunch too", T0 + 2000);

        SearchChatRecordActivity screen = open(SearchChatRecordActivity.class, 4);
        type(screen, "lunch");
        SignIn.waitFor(() -> screen.adapter.getItemCount() > 0);
        // Two of the three "lunch" messages involve the user.
        assertEquals(2, screen.adapter.getItemCount());
        // The later reply (T0 + 1000) comes first, so the newest message leads.
        assertEquals("yes, lunch is fine", ((SearchResultItem) screen.adapter.getItem(0)).subtitle);
        assertEquals(View.VISIBLE, screen.resultList.getVisibility());

        type(screen, "dinner");
        // A keyword with no match shows the no-result view and leaves the adapter empty.
        SignIn.waitFor(() -> screen.noResultView.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, screen.noResultView.getVisibility());
        assertEquals(0, screen.adapter.getItemCount());
    }

    @Test
    public void coldChatRecordSearchFetchesTheNextPage() throws Exception {
        for (int i = 0; i < 25; i++) {
            MessageActions.addDirectMessage(backend, "13800000002", "13800000001", "report " + i, T0 + i);
        }
        SearchChatRecordActivity screen = open(SearchChatRecordActivity.class, 4);
        type(screen, "report");
        // All 25 matches arrive from typing alone, so the screen fetches past the first page by
        // itself.
        SignIn.waitFor(() -> screen.adapter.getItemCount() == 25);
        assertEquals(25, screen.adapter.getItemCount());
        // "report 0" carries T0 + 0, the oldest time, so it is last at index 24.
        assertTrue(((SearchResultItem) screen.adapter.getItem(24)).subtitle.equals("report 0"));
    }

    @Test
    public void lightAppSearchShowsMatchingAppsAndKeepsTheList() throws Exception {
        SearchLightAppActivity screen = open(SearchLightAppActivity.class, 5);
        assertEquals("Search light apps", screen.searchEdit.getHint().toString());
        // The screen loads the app list into its data store on opening; the search runs against
        // those 4 entries.
        SignIn.waitFor(() -> screen.dataStore.queryAll().size() == 4);
        assertEquals(4, screen.dataStore.queryAll().size());

        type(screen, "rep");
        SignIn.waitFor(() -> screen.adapter.getItemCount() > 0);
        assertEquals(1, screen.adapter.getItemCount());
        assertEquals("Reports", ((com.dornemex.eas.eclite.model.CloudAppInfo) screen.adapter.getItem(0)).getAppName());
    }
}
