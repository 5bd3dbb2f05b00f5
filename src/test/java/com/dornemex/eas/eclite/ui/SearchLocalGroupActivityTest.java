/*
 * Tests SearchLocalGroupActivity, reached from the search header of DepartMentGroupActivity, with
 * group chats kept in the local GroupCacheItem cache rather than on the backend. The search helper
 * opens the search screen from the department screen, types the text and waits for matches. The
 * confirm helper waits for the alert and presses its positive button. Binding a group stores the
 * department's id on the cached group and closes both screens. A second bind for a department that
 * already has a group is refused with a toast.
 */
package com.dornemex.eas.eclite.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The search of the local group chats, opened from the department group screen: a group chat
 * found by name becomes the department's group.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchLocalGroupActivityTest {

    private BackendServer backend;
    private String research;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendServer(18080).start();
        backend.addAccount("13800000001", "secret1", "Ann Lee", "Acme");
        research = ContactActions.addDepartment(backend, "Acme", null, "Research");
        // Signing in happens before the groups are cached.
        SignIn.signIn("13800000001", "secret1");
        keep("g-lunch", "Lunch club", 2);
        // This chat also has "Lunch" in its name but a groupType of 1, which the search leaves
        // out.
        keep("g-bob", "Lunch with Bob", 1);
        keep("g-design", "Design", 2);
    }

    private static void keep(String id, String name, int type) {
        GroupInfo g = new GroupInfo();
        g.groupId = id;
        g.groupName = name;
        g.groupType = type;
        g.userCount = 3;
        GroupCacheItem.insertOrUpdate(g);
    }

    @After
    public void stopBackend() {
        backend.stop();
        // The latest-dialog record is static, so without this reset a dialog from one test would
        // be visible to confirm() in the next.
        ShadowAlertDialog.reset();
    }

    /** The department screen's search box opens the search; what is typed lists the group chats of that name. */
    private SearchLocalGroupActivity search(DepartMentGroupActivity dept, String text) throws Exception {
        dept.findViewById(R.id.search_header).performClick();
        Intent intent = SignIn.nextStarted(dept, SearchLocalGroupActivity.class);
        SearchLocalGroupActivity screen = Robolectric.buildActivity(SearchLocalGroupActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.txtSearchedit)).setText(text);
        ListView list = screen.findViewById(R.id.group_list);
        // The search runs after the text is set, so the list is empty until the wait ends.
        SignIn.waitFor(() -> list.getAdapter().getCount() > 0);
        return screen;
    }

    private static void confirm() throws InterruptedException {
        // Binding goes through a confirmation dialog, which may show only after a delay.
        SignIn.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void bindsAGroupChatFoundByName() throws Exception {
        DepartMentGroupActivity dept = Robolectric.buildActivity(DepartMentGroupActivity.class,
                new Intent().putExtra("orgId", research).putExtra("orgName", "Research")).setup().get();
        SearchLocalGroupActivity screen = search(dept, "lunch");
        ListView list = screen.findViewById(R.id.group_list);
        // The lower-case "lunch" matches "Lunch club", so the match ignores case, and only the
        // type-2 chat is listed, not "Lunch with Bob".
        assertEquals(1, list.getAdapter().getCount());
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("Lunch club", ((TextView) row.findViewById(R.id.group_name)).getText().toString());

        row.performClick();
        confirm();
        SignIn.waitFor(screen::isFinishing);
        assertTrue(screen.isFinishing());
        // Both screens finish, returning past the department screen once the bind is done.
        assertTrue(dept.isFinishing());
        // The cached group now carries Research's id as its OrgId.
        assertEquals(research, GroupCacheItem.loadGroup("g-lunch", null).OrgId);
    }

    @Test
    public void aDepartmentWithAGroupKeepsIt() throws Exception {
        DepartMentGroupActivity dept = Robolectric.buildActivity(DepartMentGroupActivity.class,
                new Intent().putExtra("orgId", research).putExtra("orgName", "Research")).setup().get();
        SearchLocalGroupActivity first = search(dept, "design");
        ListView list = first.findViewById(R.id.group_list);
        list.getAdapter().getView(0, null, list).performClick();
        confirm();
        SignIn.waitFor(first::isFinishing);

        SearchLocalGroupActivity again = search(dept, "lunch");
        ListView other = again.findViewById(R.id.group_list);
        other.getAdapter().getView(0, null, other).performClick();
        confirm();
        SignIn.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("The department already has a group", ShadowToast.getTextOfLatestToast());
        // The refused bind leaves the search screen open, so the user can pick again.
        assertFalse(again.isFinishing());
    }
}
