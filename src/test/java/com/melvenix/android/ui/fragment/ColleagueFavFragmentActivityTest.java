/*
 * Checks the favourite-colleagues screen: startBackend creates four accounts in one company, marks
 * the third and then the second as favourites of the first through ContactActions, and signs in as
 * the first. Each test waits on the screen's adapter, then reads rows through the ListView's
 * adapter, whose first favourite sits at position 1. The second test checks a viewer who has a
 * single favourite.
 */
package com.melvenix.android.ui.fragment;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melvenix.android.dao.ContactDao;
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
 * The favourite colleagues: taken from the server, kept on the device and listed by letter.
 */
@RunWith(RobolectricTestRunner.class)
public class ColleagueFavFragmentActivityTest {

    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendServer(18080).start();
        backend.addAccount("13800000001", "secret1", "Ann Lee", "Acme");
        backend.addAccount("13800000002", "secret2", "Bob Ray", "Acme");
        backend.addAccount("13800000003", "secret3", "Cy Fox", "Acme");
        backend.addAccount("13800000004", "secret4", "Dee Sun", "Acme");
        // Favourites are added in reverse name order, so a first row holding the second account
        // shows the list does not keep the order in which they were added.
        ContactActions.addFavorite(backend, "13800000001", "13800000003");
        ContactActions.addFavorite(backend, "13800000001", "13800000002");
        SignIn.signIn("13800000001", "secret1");
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void listsTheFavouritesByLetterAndKeepsThem() throws Exception {
        ColleagueFavFragmentActivity screen = Robolectric.buildActivity(ColleagueFavFragmentActivity.class).setup().get();
        SignIn.waitFor(() -> screen.adapter.getCount() == 2);
        ListView list = screen.listView;
        View first = list.getAdapter().getView(1, null, list);
        // The row carries its letter heading as well as the name, taken from the first letter of
        // the name.
        assertEquals("B", ((TextView) first.findViewById(R.id.colleague_letter)).getText().toString());
        assertEquals("Bob Ray", ((TextView) first.findViewById(R.id.colleague_name)).getText().toString());
        // indexOfLetter takes a lower-case letter and answers 1 for the favourite under C, the
        // second of the two.
        assertEquals(1, screen.indexOfLetter("c"));
        // Two contacts in the device store show that the loaded favourites were saved locally and
        // not only displayed.
        assertEquals(2, new ContactDao("").getAll().size());
    }

    @Test
    public void listsASingleFavourite() throws Exception {
        // The fourth account gets one favourite, and signing in as it replaces the viewer set up
        // in startBackend.
        ContactActions.addFavorite(backend, "13800000004", "13800000002");
        SignIn.signIn("13800000004", "secret4");
        ColleagueFavFragmentActivity screen = Robolectric.buildActivity(ColleagueFavFragmentActivity.class).setup().get();
        SignIn.waitFor(() -> screen.adapter.getCount() == 1);
        assertEquals(1, screen.adapter.getCount());
        ListView list = screen.listView;
        View only = list.getAdapter().getView(1, null, list);
        // A single favourite is still read at position 1, the same offset as with several.
        assertEquals("Bob Ray", ((TextView) only.findViewById(R.id.colleague_name)).getText().toString());
    }
}
