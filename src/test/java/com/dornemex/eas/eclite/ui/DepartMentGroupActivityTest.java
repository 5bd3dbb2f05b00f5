/*
 * Tests the screen that creates a department's group chat or binds an existing one to it. The
 * screen is opened with the department's id and name. Setup gives the backend a department with
 * one member and puts one group chat, "g-local", straight into the local cache, where the screen
 * finds it as the only chat it can bind. open() waits until the list shows a row or the empty
 * view, so each test starts after the first load. Results are read from the activity's result
 * intent, the cache and the latest toast.
 */
package com.dornemex.eas.eclite.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dornemex.eas.eclite.cache.GroupCacheItem;
import com.dornemex.eas.eclite.model.GroupInfo;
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
import org.robolectric.shadows.ShadowToast;

/**
 * A department's group chat: made new for its members, or an existing group chat bound to it.
 */
@RunWith(RobolectricTestRunner.class)
public class DepartMentGroupActivityTest {

    private BackendServer backend;
    /**
     * Id of the department the screen is opened for, passed as orgId.
     */
    private String research;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendServer(18080).start();
        backend.addAccount("13800000001", "secret1", "Ann Lee", "Acme");
        backend.addAccount("13800000002", "secret2", "Bob Ray", "Acme");
        research = ContactActions.addDepartment(backend, "Acme", null, "Research");
        ContactActions.addMember(backend, "13800000002", research, "Engineer");
        SignIn.signIn("13800000001", "secret1");
        // Cached group with no department id yet; groupType 2 and userCount 4 are stored as given,
        // and it is the one row the screen lists.
        GroupInfo chat = new GroupInfo();
        chat.groupId = "g-local";
        chat.groupName = "Lunch club";
        chat.groupType = 2;
        chat.userCount = 4;
        GroupCacheItem.insertOrUpdate(chat);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private DepartMentGroupActivity open() throws Exception {
        Intent intent = new Intent().putExtra("orgId", research).putExtra("orgName", "Research");
        DepartMentGroupActivity screen = Robolectric.buildActivity(DepartMentGroupActivity.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.list_group);
        // Either a loaded row or the visible empty view means the first load has finished.
        SignIn.waitFor(() -> list.getAdapter().getCount() > 0
                || screen.findViewById(R.id.no_content).getVisibility() == View.VISIBLE);
        return screen;
    }

    @Test
    public void createsTheDepartmentGroupOnce() throws Exception {
        DepartMentGroupActivity screen = open();
        screen.findViewById(R.id.create_dept_group_layout).performClick();
        SignIn.waitFor(screen::isFinishing);
        // Creating finishes with RESULT_OK and the new group's id, which the cache then holds
        // under the department's name with a user count of 2.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        String groupId = shadowOf(screen).getResultIntent().getStringExtra("groupId");
        GroupInfo made = GroupCacheItem.loadGroup(groupId, null);
        assertEquals("Research", made.groupName);
        assertEquals(2, made.userCount);

        // A second screen asking again is refused with a toast and stays open, so a department
        // gets only one group.
        DepartMentGroupActivity again = open();
        again.findViewById(R.id.create_dept_group_layout).performClick();
        SignIn.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("The department already has a group", ShadowToast.getTextOfLatestToast());
        assertFalse(again.isFinishing());
    }

    @Test
    public void anEmptyReloadClearsTheListedGroups() throws Exception {
        DepartMentGroupActivity screen = open();
        ListView list = screen.findViewById(R.id.list_group);
        assertEquals(1, list.getAdapter().getCount());
        // Deleting the cached group, then telling loader 0 its content changed, forces a reload
        // that comes back empty.
        GroupCacheItem.delete("g-local");
        screen.getSupportLoaderManager().getLoader(0).onContentChanged();
        SignIn.waitFor(() -> screen.findViewById(R.id.no_content).getVisibility() == View.VISIBLE);
        assertEquals(0, list.getAdapter().getCount());
        // After the empty reload the adapter still holds an open cursor.
        assertFalse(screen.adapter.getCursor().isClosed());
    }

    @Test
    public void bindsAPickedGroupChat() throws Exception {
        DepartMentGroupActivity screen = open();
        ListView list = screen.findViewById(R.id.list_group);
        // Builds the first row's view from the adapter to read its name, then passes that view to
        // performItemClick.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Lunch club", ((TextView) row.findViewById(R.id.group_name)).getText().toString());
        list.performItemClick(row, 0, 0);
        SignIn.waitFor(screen::isFinishing);
        assertTrue(screen.isFinishing());
        // Binding stores the department's id as the cached group's OrgId.
        assertEquals(research, GroupCacheItem.loadGroup("g-local", null).OrgId);
    }
}
