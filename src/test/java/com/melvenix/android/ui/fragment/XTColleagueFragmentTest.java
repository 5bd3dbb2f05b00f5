/*
 * Runs the contacts tab against a local stub backend. Three accounts share one company and a
 * fourth belongs to another, and the signed-in account has one favourite. The tab must list the
 * favourite first, then the two same-company colleagues by letter, so the favourite appears twice,
 * and its footer must count the colleagues. A tap on a colleague's row opens the profile screen
 * with that account's open id. A second test checks that the standalone colleagues screen holds
 * the same fragment in its frame layout.
 */
package com.melvenix.android.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.melvenix.android.ui.activity.XTColleagueActivity;
import com.melvenix.stubs.BackendServer;
import com.melvenix.stubs.ContactActions;
import com.melvenix.stubs.ProfileActions;
import com.melvenix.testing.SignIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The home screen's Contacts tab: the favourites first, then the colleagues by letter; a tap
 * opens the colleague's profile.
 */
@RunWith(RobolectricTestRunner.class)
public class XTColleagueFragmentTest {

    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendServer(18080).start();
        backend.addAccount("13800000001", "secret1", "Ann Lee", "Acme");
        backend.addAccount("13800000002", "secret2", "Bob Ray", "Acme");
        backend.addAccount("13800000003", "secret3", "Cy Fox", "Acme");
        backend.addAccount("13800000004", "secret4", "Dan Elm", "Beta");
        ContactActions.addFavorite(backend, "13800000001", "13800000003");
        SignIn.signIn("13800000001", "secret1");
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void listsTheColleaguesAndOpensOne() throws Exception {
        HomeMainFragmentActivity home = Robolectric.buildActivity(HomeMainFragmentActivity.class).setup().get();
        // Index 1 selects the contacts tab, found under the tag tab1 once the looper has run the
        // transaction.
        home.changeFragment(1);
        shadowOf(Looper.getMainLooper()).idle();
        XTColleagueFragment tab = (XTColleagueFragment) home.getSupportFragmentManager().findFragmentByTag("tab1");
        // Three rows are expected: the favourite, then two colleagues; neither the signed-in
        // account nor the other company's account is listed.
        SignIn.waitFor(() -> tab.contactAdapter.getCount() == 3);
        assertEquals("Cy Fox", tab.contactAdapter.getItem(0).name);
        assertEquals("Bob Ray", tab.contactAdapter.getItem(1).name);
        assertEquals("Cy Fox", tab.contactAdapter.getItem(2).name);
        assertEquals("2 colleagues", tab.footerText.getText().toString());

        ListView list = tab.listView;
        // The wanted person is adapter item 1, so the list position adds the header count.
        int bobRow = list.getHeaderViewsCount() + 1;
        list.performItemClick(list.getAdapter().getView(bobRow, null, list), bobRow, bobRow);
        Intent open = SignIn.nextStarted(home, XTUserInfoFragmentActivity.class);
        // The id is compared with the open id the stub backend reports for that account.
        assertEquals(ProfileActions.openIdOf(backend, "13800000002"), open.getStringExtra("userId"));
    }

    @Test
    public void theColleaguesScreenHoldsTheTab() throws Exception {
        // This screen is built with only the sign-in from setup, and holds the tab in frameLayout.
        XTColleagueActivity screen = Robolectric.buildActivity(XTColleagueActivity.class).setup().get();
        XTColleagueFragment tab = (XTColleagueFragment) screen.getSupportFragmentManager()
                .findFragmentById(com.melvenix.client.R.id.frameLayout);
        SignIn.waitFor(() -> tab.contactAdapter.getCount() == 3);
        assertEquals("Bob Ray", tab.contactAdapter.getItem(1).name);
    }
}
