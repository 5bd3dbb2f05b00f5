/*
 * Drives the MyInfoFragment screen against a local BackendServer holding three accounts and two
 * follow relations, signed in as the first account. The helper firstName polls until the tagged
 * relationship page exists and its adapter has rows, then renders row 0 to read the shown name.
 * The test checks that Following lists the followed account, that the second footer item brings
 * Followers up with the follower while Following stays added but hidden, and that the fourth item
 * opens a Topics page whose no-data view shows once its footer stops loading.
 */
package com.melvenix.android.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.melvenix.client.R;
import com.melvenix.stubs.BackendServer;
import com.melvenix.stubs.ContactActions;
import com.melvenix.testing.SignIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * "My info": whom the user follows and who follows the user, page by page from its footer menu.
 */
@RunWith(RobolectricTestRunner.class)
public class MyInfoFragmentTest {

    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        // A new server per test, stopped in stopBackend, so each test sees only the accounts and
        // follows added here.
        backend = new BackendServer(18080).start();
        backend.addAccount("13800000001", "secret1", "Ann Lee", "Acme");
        backend.addAccount("13800000002", "secret2", "Bob Ray", "Acme");
        backend.addAccount("13800000003", "secret3", "Cy Fox", "Acme");
        // The first account follows the second, so the first account's Following page should list
        // the second account.
        ContactActions.follow(backend, "13800000001", "13800000002");
        // The third account follows the first, which makes the third account the first account's
        // only follower.
        ContactActions.follow(backend, "13800000003", "13800000001");
        // Sign-in comes after the accounts exist on the server, because it signs in against them.
        SignIn.signIn("13800000001", "secret1");
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** The names the relation page with the tag lists, once loaded. */
    private static String firstName(MyInfoFragment screen, String tag) throws Exception {
        // The tagged page may not be attached yet right after setup, so the lookup is polled
        // first.
        SignIn.waitFor(() -> screen.getFragment(tag) != null);
        UserInfoRelationshipFragment page = (UserInfoRelationshipFragment) screen.getFragment(tag);
        assertNotNull(page);
        // Row 0 is read below, so the wait goes on until the adapter exists and holds at least one
        // row.
        SignIn.waitFor(() -> page.adapter != null && page.adapter.getCount() > 0);
        ListView list = page.listView;
        // A null convertView makes the adapter inflate a fresh row, independent of what the
        // ListView currently shows.
        return ((TextView) page.adapter.getView(0, null, list).findViewById(R.id.user_name)).getText().toString();
    }

    @Test
    public void showsFollowingThenFollowersFromTheMenu() throws Exception {
        MyInfoFragment screen = Robolectric.buildActivity(MyInfoFragment.class).setup().get();
        assertEquals("Bob Ray", firstName(screen, "Following"));

        ViewGroup menu = screen.findViewById(R.id.footer_menu);
        menu.getChildAt(1).performClick();
        assertEquals("Cy Fox", firstName(screen, "Followers"));
        // Switching pages hides the previous fragment instead of removing it, since it is still
        // found by its tag.
        assertEquals(true, screen.getFragment("Following").isHidden());

        menu.getChildAt(3).performClick();
        SignIn.waitFor(() -> screen.getFragment("Topics") != null);
        UserInfoTopicFragment topics = (UserInfoTopicFragment) screen.getFragment("Topics");
        // No topics were added in the fixture, and the no-data view is only checked after the
        // footer has left its Loading state.
        SignIn.waitFor(() -> topics.footerView != null
                && topics.footerView.getState() != com.melvenix.android.ui.view.LoadMoreFooter.FooterState.Loading);
        assertEquals(View.VISIBLE, topics.getView().findViewById(R.id.fag_nodata_view).getVisibility());
    }
}
