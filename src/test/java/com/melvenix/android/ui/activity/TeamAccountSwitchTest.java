/*
 * Drives SwitchTeamAccountActivity against a BackendServer on port 18080 that holds Ann's own
 * account and a Sales Team account linked to her. Each test signs in as Ann first. Then pick
 * builds a fresh switch screen, checks that it lists exactly two entries and clicks one by
 * position: 1 is the team account and 0 is the own one. The outcome is read from the next started
 * Intent and from CurrentUser, which each switch replaces.
 */
package com.melvenix.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.dornemex.eas.eclite.model.CurrentUser;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.melvenix.client.R;
import com.melvenix.stubs.BackendServer;
import com.melvenix.stubs.CompanyActions;

import com.melvenix.testing.SignIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Switches from the own account to a team account and back on SwitchTeamAccountActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class TeamAccountSwitchTest {

    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        // Every test starts its own server on the same port, so stopBackend must release it before
        // the next test starts another.
        backend = new BackendServer(18080).start();
        backend.addAccount("13800000001", "secret1", "Ann Lee", "Acme");
        backend.addAccount("sales", "team-secret", "Sales Team", "Acme");
        // Linking the team account to Ann gives her switch list its second entry; pick asserts
        // that count of two.
        CompanyActions.addTeamAccount(backend, "13800000001", "sales");
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private SwitchTeamAccountActivity pick(int position) {
        SwitchTeamAccountActivity screen = Robolectric.buildActivity(SwitchTeamAccountActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.lv_teamswitch_content);
        assertEquals(2, list.getAdapter().getCount());
        // getView builds a row view only to pass it to performItemClick, and the position is given
        // as both the position and the row id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return screen;
    }

    @Test
    public void switchesToTheTeamAccountAndBack() throws Exception {
        SignIn.signIn("13800000001", "secret1");

        Intent home = SignIn.nextStarted(pick(1));
        assertEquals(HomeMainFragmentActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("Sales Team", CurrentUser.get().name);

        home = SignIn.nextStarted(pick(0));
        assertEquals(HomeMainFragmentActivity.class.getName(), home.getComponent().getClassName());
        // Only the return to the own account is checked for the fromTeamAccount extra on the home
        // Intent.
        assertTrue(home.getBooleanExtra("fromTeamAccount", false));
        assertEquals("Ann Lee", CurrentUser.get().name);
    }

    @Test
    public void theOwnEntryAfterATeamSwitchOnTheSameScreenSignsInAsTheOwnAccount() throws Exception {
        SignIn.signIn("13800000001", "secret1");
        SwitchTeamAccountActivity screen = pick(1);
        // The switch completes later, so CurrentUser is polled before the name is asserted.
        SignIn.waitFor(() -> "Sales Team".equals(CurrentUser.get().name));
        assertEquals("Sales Team", CurrentUser.get().name);

        // Back from the home screen, the switch list is still open: the own entry is picked there.
        ListView list = (ListView) screen.findViewById(R.id.lv_teamswitch_content);
        // The click goes to the same screen instance that pick(1) returned, not to a new one.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // Finishing the screen and changing the user are awaited separately, since either can lag
        // behind the click.
        SignIn.waitFor(screen::isFinishing);
        assertTrue(screen.isFinishing());
        SignIn.waitFor(() -> "Ann Lee".equals(CurrentUser.get().name));
        assertEquals("Ann Lee", CurrentUser.get().name);
    }
}
