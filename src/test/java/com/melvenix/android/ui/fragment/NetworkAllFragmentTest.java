/*
 * Tests NetworkAllFragment, which lists the networks of an account that belongs to two companies,
 * with unread notices added for the second company. The test counts the rows without footers,
 * waits for the notice count to arrive on the screen's networks list and reads it from the
 * rendered row. It then types a search that narrows the list to one entry and clicks it, which
 * must finish the screen and set AppConfig2's network to that entry's sub_domain_name.
 */
package com.melvenix.android.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melvenix.android.config.AppConfig2;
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
 * The list of all the account's networks: their unread notices, a search, and switching.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkAllFragmentTest {

    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendServer(18080).start();
        // One account with two companies; the sign-in keeps both, so the list has two network
        // rows.
        backend.addAccount("13800000001", "secret1", "Ann Lee", "Acme", "Beta Works");
        // Three notices go to the second company only, so only its row should show a count of 3.
        ContactActions.addNotices(backend, "13800000001", "Beta Works", 3);
        // The sign-in keeps the account's company list, which the network list shows.
        SignIn.signIn("13800000001", "secret1");
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private static View row(ListView list, int position) {
        // A null convertView builds a new row from the adapter's current data instead of reusing
        // an on-screen one.
        View v = list.getAdapter().getView(position, null, list);
        return v;
    }

    @Test
    public void listsNetworksWithNoticesAndSwitches() throws Exception {
        NetworkAllFragment screen = Robolectric.buildActivity(NetworkAllFragment.class).setup().get();
        ListView list = screen.findViewById(R.id.listView);
        // One row besides the two networks; any footer views the adapter includes are subtracted
        // before comparing.
        assertEquals(1 + 2, list.getAdapter().getCount() - list.getFooterViewsCount());
        // The counts load after the list shows, so the test waits on networks entry 1, which list
        // position 2 then renders, one ahead of the index.
        SignIn.waitFor(() -> screen.networks.get(1).message_count == 3);
        View beta = row(list, 2);
        assertEquals("Beta Works", ((TextView) beta.findViewById(R.id.network_name)).getText().toString());
        assertEquals("3", ((TextView) beta.findViewById(R.id.network_count)).getText().toString());

        ((EditText) screen.findViewById(R.id.txtSearchedit)).setText("beta");
        // The search filter runs as the text is set, so the narrowed list is checked with no wait.
        assertEquals(1, screen.networks.size());
        // Captured before the click so the test can show that the click really changed it.
        String current = AppConfig2.getNetwork();
        // After filtering, the single match sits at list position 1, again one ahead of its index
        // 0 in networks.
        list.performItemClick(beta, 1, 1);
        assertTrue(screen.isFinishing());
        assertFalse(current.equals(AppConfig2.getNetwork()));
        assertEquals(screen.networks.get(0).sub_domain_name, AppConfig2.getNetwork());
    }
}
