/*
 * Drives the scope-picking screen against a local stub backend on port 18080 with one signed-in
 * account. Each test launches the screen with a starting visibility extra, changes the choice
 * through the UI and reads back the result intent that Robolectric recorded. The first test checks
 * that a switch to the network scope carries no group id. The second creates two groups through
 * the HTTP helper, waits for the list to load, filters it by a name prefix and picks the one row
 * left.
 */
package com.melvenix.android.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.dornemex.eas.eclite.support.net.HttpSettings;
import com.melvenix.client.R;
import com.melvenix.stubs.BackendServer;
import com.melvenix.testing.SignIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** A task's sharing scope: private, the whole network or one group, handed back to the caller. */
@RunWith(RobolectricTestRunner.class)
public class TaskScopeTest {

    private BackendServer backend;

    /**
     * Each test gets its own backend holding one account, and the After method stops it again.
     */
    @Before
    public void startBackend() throws Exception {
        backend = new BackendServer(18080).start();
        backend.addAccount("13800000001", "secret1", "Ann Lee", "Acme");
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void switchFromPrivateToTheNetwork() throws Exception {
        SignIn.signIn("13800000001", "secret1");
        Intent intent = new Intent().putExtra("visibility", "private");
        TaskScopeFragment screen = Robolectric.buildActivity(TaskScopeFragment.class, intent).setup().get();
        // The 'private' visibility extra is expected to come out as scope type 0.
        assertEquals(0, screen.scopeType);
        screen.findViewById(R.id.ll_scope_network).performClick();
        // The click only selects the network row, and confirmScope is what sets the result, so the
        // result intent is read after this call.
        screen.confirmScope();
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("network", result.getStringExtra("visibility"));
        // A network scope names no group, so the groupId extra is absent.
        assertNull(result.getStringExtra("groupId"));
    }

    @Test
    public void pickOneGroupFoundByName() throws Exception {
        SignIn.signIn("13800000001", "secret1");
        // Groups are created over HTTP with the current openToken, so the sign-in above must come
        // first; the assertion below expects Sales, created second, to get the id g2.
        for (String name : new String[]{"Design", "Sales"}) {
            Map<String, String> p = new HashMap<>();
            p.put("openToken", HttpSettings.openToken);
            p.put("name", name);
            HttpSettings.post("groups/create", p);
        }
        Intent intent = new Intent().putExtra("visibility", "network");
        TaskScopeFragment screen = Robolectric.buildActivity(TaskScopeFragment.class, intent).setup().get();
        ListView groups = (ListView) screen.findViewById(R.id.lv_group);
        // The group list fills asynchronously, so the test polls until both groups are in the
        // adapter before it filters.
        SignIn.waitFor(() -> groups.getAdapter() != null && groups.getAdapter().getCount() == 2);
        // Typing 'Sal' must narrow the adapter to one row at once, because the count is asserted
        // right after with no wait; Design does not match the prefix.
        screen.searchEdit.setText("Sal");
        assertEquals(1, groups.getAdapter().getCount());
        // Position 0 is the only row left after filtering; no confirmScope call is made here, so
        // the item click alone must set the result with the group's id and name.
        shadowOf(groups).performItemClick(0);
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals("g2", result.getStringExtra("groupId"));
        assertEquals("Sales", result.getStringExtra("groupName"));
    }
}
