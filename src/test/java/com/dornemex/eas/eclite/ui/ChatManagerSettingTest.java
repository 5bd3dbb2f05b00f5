/*
 * Drives the group manager settings screen under Robolectric against a local stub backend that
 * holds two accounts in one group. Each test signs in as one member and opens the screen with the
 * group fetched for groupId. It then clicks setting rows and checks the group's cached or fetched
 * state, a toast, or the next started intent. The first account is expected to hold manager
 * rights; the second is refused.
 */
package com.dornemex.eas.eclite.ui;

import static com.dornemex.eas.eclite.ui.ChatTesting.fetchGroup;
import static com.melvenix.testing.SignIn.nextStarted;
import static com.melvenix.testing.SignIn.signIn;
import static com.melvenix.testing.SignIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.dornemex.eas.eclite.cache.GroupCacheItem;
import com.dornemex.eas.eclite.model.GroupInfo;
import com.melvenix.android.ui.activity.SetGroupManagersActivity;
import com.melvenix.client.R;
import com.melvenix.stubs.BackendServer;
import com.melvenix.stubs.ChatActions;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The group's manager settings: only managers add members, only managers speak, and the way to
 * the managers' list; a member who is no manager is refused by the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatManagerSettingTest {

    private BackendServer backend;
    /**
     * Id returned by addGroup for the group holding both accounts; the screen gets it, and every
     * lookup in the tests uses it.
     */
    private String groupId;

    @Before
    public void startBackend() throws Exception {
        // Every test starts a fresh server on the same port, so stopBackend runs after each one.
        backend = new BackendServer(18080).start();
        backend.addAccount("13800000001", "secret1", "Ann Li", "Acme");
        backend.addAccount("13800000002", "secret2", "Bo Chen", "Acme");
        groupId = ChatActions.addGroup(backend, "Team", "13800000001", "13800000002");
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private ChatManagerSettingActivity open(GroupInfo group) {
        // The screen gets the group twice: as the GroupInfo object and as its id, under separate
        // extras.
        Intent i = new Intent().putExtra("group", group).putExtra("groupId", groupId);
        return Robolectric.buildActivity(ChatManagerSettingActivity.class, i).setup().get();
    }

    @Test
    public void managerChangesTheGroupsSettings() throws Exception {
        signIn("13800000001", "secret1");
        ChatManagerSettingActivity screen = open(fetchGroup(groupId));
        // Reads the manager count label right after setup; for the group as addGroup made it, the
        // text is 1/5.
        assertEquals("1/5", ((TextView) screen.findViewById(R.id.managger_number)).getText().toString());

        screen.findViewById(R.id.ll_addmember_only_by_manager).performClick();
        // The click's change arrives asynchronously, so the test waits until the cached group
        // shows it before asserting.
        waitFor(() -> GroupCacheItem.loadGroup(groupId, null).isOnlyManagerCanAddMember());
        assertTrue(GroupCacheItem.loadGroup(groupId, null).isOnlyManagerCanAddMember());

        screen.findViewById(R.id.ll_group_banned).performClick();
        waitFor(() -> GroupCacheItem.loadGroup(groupId, null).isGroupBanned());
        // This step waited on the cache but asserts through fetchGroup, so the ban must show in
        // both.
        assertTrue(fetchGroup(groupId).isGroupBanned());

        screen.findViewById(R.id.ll_change_manager).performClick();
        Intent managers = nextStarted(screen);
        assertEquals(SetGroupManagersActivity.class.getName(), managers.getComponent().getClassName());
        assertEquals(groupId, managers.getStringExtra("groupId"));
    }

    @Test
    public void memberWhoIsNoManagerIsRefused() throws Exception {
        signIn("13800000002", "secret2");
        ChatManagerSettingActivity screen = open(fetchGroup(groupId));
        screen.findViewById(R.id.ll_group_banned).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Only the group's managers change this setting", ShadowToast.getTextOfLatestToast());
        // The refusal must leave the group unbanned when it is fetched again after the toast.
        assertFalse(fetchGroup(groupId).isGroupBanned());
    }
}
