/*
 * Sets up three accounts on a local stub backend and adds one favourite for the signed-in account,
 * then opens the favourites screen and waits until its display list holds that one person. It then
 * checks that the local Cache holds the same single entry and that the letter section c starts at
 * position 0. A click on the row for the first person must open UserInfoFragmentActivity with that
 * person's id.
 */
package com.melvenix.android.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.ListView;

import com.dornemex.eas.eclite.cache.Cache;
import com.melvenix.android.util.ArgKeys;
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
 * The favourite people kept in the local store: fetched from the server, listed by letter, and a
 * tap opens the person's page.
 */
@RunWith(RobolectricTestRunner.class)
public class XTColleagueFavFragmentActivityTest {

    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendServer(18080).start();
        backend.addAccount("13800000001", "secret1", "Ann Lee", "Acme");
        backend.addAccount("13800000002", "secret2", "Bob Ray", "Acme");
        backend.addAccount("13800000003", "secret3", "Cy Fox", "Acme");
        ContactActions.addFavorite(backend, "13800000001", "13800000003");
        // The sign-in is done in setup, so the screen can load favourites with a valid token.
        SignIn.signIn("13800000001", "secret1");
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void listsTheStoredFavouritesAndOpensOne() throws Exception {
        XTColleagueFavFragmentActivity screen = Robolectric.buildActivity(XTColleagueFavFragmentActivity.class).setup().get();
        SignIn.waitFor(() -> screen.displayList.size() == 1);
        assertEquals("Cy Fox", screen.displayList.get(0).name);
        assertEquals(1, Cache.getFavPersons().size());
        // The person's section is keyed by the lower-case letter c and begins at position 0.
        assertEquals(0, screen.findSectionPosition("c"));

        ListView list = screen.contactListView;
        // Adapter position 1 maps to display item 0, one row past the section position 0 found
        // above.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent open = SignIn.nextStarted(screen, UserInfoFragmentActivity.class);
        assertNotNull(open);
        assertEquals(screen.displayList.get(0).id, open.getStringExtra(ArgKeys.USER_ID_KEY));
    }
}
