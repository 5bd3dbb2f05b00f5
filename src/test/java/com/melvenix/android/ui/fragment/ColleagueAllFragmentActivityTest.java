/*
 * Drives the colleague screens through Robolectric against a BackendServer that startBackend seeds
 * with three accounts in one company and a fourth in another, signed in as the first. Each test
 * builds an activity and polls with SignIn.waitFor until the asynchronous load has filled an
 * adapter. It then clicks views or calls the activity's handlers directly, and checks rows,
 * started intents, toasts or dialogs. nameAt renders a row to read its name, and stopBackend ends
 * the server after every test, so each test starts from the same four accounts.
 */
package com.melvenix.android.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dornemex.eas.eclite.support.net.HttpSettings;
import com.melvenix.android.model.Status;
import com.melvenix.client.R;
import com.melvenix.stubs.BackendServer;
import com.melvenix.stubs.ProfileActions;
import com.melvenix.testing.SignIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/**
 * The colleague lists: all colleagues of the user's company, a colleague's profile page opened
 * from them (with following and the person's statuses tab), favourites from the long-press menu, and the search by name.
 */
@RunWith(RobolectricTestRunner.class)
public class ColleagueAllFragmentActivityTest {

    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendServer(18080).start();
        backend.addAccount("13800000001", "secret1", "Ann Lee", "Acme");
        backend.addAccount("13800000002", "secret2", "Bob Ray", "Acme");
        backend.addAccount("13800000003", "secret3", "Cy Fox", "Acme");
        backend.addAccount("13800000004", "secret4", "Dan Oak", "Other");
        // Signing in as the first account makes it the viewer, which is why the list later holds
        // only the two other accounts of the same company.
        SignIn.signIn("13800000001", "secret1");
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * Asks the adapter for a freshly built row, passing no view to reuse, and reads its name
     * label; the position uses the ListView adapter's numbering, which in these tests puts the
     * first colleague at 1.
     */
    private static String nameAt(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.colleague_name)).getText().toString();
    }

    @Test
    public void listsColleaguesAndOpensOneToFollow() throws Exception {
        ColleagueAllFragmentActivity screen = Robolectric.buildActivity(ColleagueAllFragmentActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.colleague_all_list);
        // screen.adapter counts two colleagues, leaving out both the viewer and the other
        // company's account; rows are read at positions 1 and 2 of the ListView's adapter, so that
        // adapter has an extra entry at 0.
        SignIn.waitFor(() -> screen.adapter.getCount() == 2);
        assertEquals("Bob Ray", nameAt(list, 1));
        assertEquals("Cy Fox", nameAt(list, 2));

        // Clicks the second colleague's row; the intent it starts is used to build the profile
        // page, so the page learns from it which person to show.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent open = SignIn.nextStarted(screen, UserInfoFragmentActivity.class);
        UserInfoFragmentActivity page = Robolectric.buildActivity(UserInfoFragmentActivity.class, open).setup().get();
        Button follow = page.findViewById(R.id.followBtn);
        // The test waits for the follow button to become enabled before reading the page, taking
        // that as the sign that the profile has loaded.
        SignIn.waitFor(follow::isEnabled);
        assertEquals("Bob Ray", ((TextView) page.findViewById(R.id.author_name)).getText().toString());
        assertEquals("Follow", follow.getText().toString());
        follow.performClick();
        // The label change depends on the follow request, so the test polls for Unfollow instead
        // of asserting straight after the click.
        SignIn.waitFor(() -> "Unfollow".equals(follow.getText().toString()));
        assertEquals("Unfollow", follow.getText().toString());
    }

    @Test
    public void tapOnTheDividerBelowTheColleaguesOpensNothing() throws Exception {
        ColleagueAllFragmentActivity screen = Robolectric.buildActivity(ColleagueAllFragmentActivity.class).setup().get();
        SignIn.waitFor(() -> screen.adapter.getCount() == 2);
        // Position 3 lies past the two colleagues at 1 and 2; clicking it with no view must start
        // no activity.
        screen.listView.performItemClick(null, 3, 3);
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void pullToRefreshOfflineStopsTheSpinner() throws Exception {
        ColleagueAllFragmentActivity screen = Robolectric.buildActivity(ColleagueAllFragmentActivity.class).setup().get();
        SignIn.waitFor(() -> screen.adapter.getCount() == 2);
        // With no active network info, the connectivity check sees the device as offline.
        shadowOf((ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The spinner is turned on first, so the later assertion shows that onRefresh turned it
        // off rather than it never having been on.
        screen.refreshLayout.setRefreshing(true);
        screen.onRefresh();
        assertEquals(screen.getString(R.string.no_connection), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.refreshLayout.isRefreshing());
        // The offline refresh leaves the two colleagues already loaded in place.
        assertEquals(2, screen.adapter.getCount());
    }

    @Test
    public void statusesTabListsThePersonsStatuses() throws Exception {
        Map<String, String> post = new HashMap<>();
        // The token set by the sign-in in startBackend authenticates this raw status post for the
        // first account.
        post.put("openToken", HttpSettings.openToken);
        post.put("text", "Shipped the release");
        HttpSettings.post("statuses/update", post);
        // The profile opened is the signed-in account's own, identified by the open id the server
        // gave it.
        Intent intent = new Intent().putExtra("user_id", ProfileActions.openIdOf(backend, "13800000001"));
        UserInfoFragmentActivity page = Robolectric.buildActivity(UserInfoFragmentActivity.class, intent).setup().get();
        SignIn.waitFor(() -> page.user != null);
        page.findViewById(R.id.layout_statuses).performClick();
        // Runs the main-thread work that the tab click posted, before the list is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ListView statuses = page.findViewById(R.id.userinfo_timeline_lv);
        // Once loaded, the timeline adapter holds three entries, and position 1 is the status
        // posted above.
        SignIn.waitFor(() -> statuses.getAdapter().getCount() == 3);
        assertEquals("Shipped the release", ((Status) statuses.getAdapter().getItem(1)).getText());
    }

    @Test
    public void longPressAddsAFavourite() throws Exception {
        ColleagueAllFragmentActivity screen = Robolectric.buildActivity(ColleagueAllFragmentActivity.class).setup().get();
        SignIn.waitFor(() -> screen.adapter.getCount() == 2);
        // Calls the long-press handler directly for the row at position 2, the second colleague,
        // with no view.
        screen.onItemLongClick(screen.listView, null, 2, 2);
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        // The first menu entry adds the favourite; its toast comes only after the request, so the
        // test waits for any toast before checking the text.
        shadowOf(menu).clickOnItem(0);
        SignIn.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Added to favourites", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchFindsByNameAndIgnoresABlankBox() throws Exception {
        ColleagueSearchFragmentActivity search = Robolectric.buildActivity(ColleagueSearchFragmentActivity.class).setup().get();
        EditText box = search.searchInput;
        // A box holding only spaces counts as blank: after the click and idling the main looper,
        // no results are loaded.
        box.setText("  ");
        search.searchButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, search.adapter.getCount());

        // A lower-case part of a name still finds the colleague, so the search ignores case; the
        // single result is read at position 1.
        box.setText("fox");
        search.searchButton.performClick();
        SignIn.waitFor(() -> search.adapter.getCount() == 1);
        assertEquals("Cy Fox", nameAt(search.resultList, 1));
    }
}
