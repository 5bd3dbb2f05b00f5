/*
 * Runs the group-announcement screens against a local BackendServer with a two-person group.
 * openList starts AnnouncementListActivity with a GroupAnnouncementParam carrying the manager flag
 * and the group id, then waits until either the empty view or an item appears. The manager test
 * goes from the list's create button to the edit screen, back to the list through receiveResult,
 * into the detail screen and through its delete dialog. A fresh list then shows the deletion. The
 * member test checks that a non-manager gets no create button and sees the empty-state text.
 */
package com.dornemex.eas.eclite.ui.announcement;

import static com.melvenix.testing.SignIn.nextStarted;
import static com.melvenix.testing.SignIn.signIn;
import static com.melvenix.testing.SignIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melvenix.client.R;
import com.melvenix.stubs.BackendServer;
import com.melvenix.stubs.ChatActions;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A group's manager opens the announcements as the chat settings open them, publishes one, reads
 * it and deletes it; a member only reads.
 */
@RunWith(RobolectricTestRunner.class)
public class AnnouncementTest {

    private BackendServer backend;
    private String groupId;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendServer(18080).start();
        backend.addAccount("13800000001", "secret1", "Ann Li", "Acme");
        backend.addAccount("13800000002", "secret2", "Bo Chen", "Acme");
        // Ann is given first, and the test signed in as her uses the manager view; Bo is the other
        // member.
        groupId = ChatActions.addGroup(backend, "Team", "13800000001", "13800000002");
    }

    @After
    public void stopBackend() {
        backend.stop();
        ShadowAlertDialog.reset();
    }

    private AnnouncementListActivity openList(boolean manager) throws Exception {
        GroupAnnouncementParam param = new GroupAnnouncementParam();
        param.setManager(manager);
        param.setGroupId(groupId);
        // The whole parameter object travels as one extra keyed by its class name.
        Intent i = new Intent().putExtra(GroupAnnouncementParam.class.getName(), param);
        AnnouncementListActivity list = Robolectric.buildActivity(AnnouncementListActivity.class, i).setup().get();
        // The list is ready once it shows either the empty view or at least one item.
        waitFor(() -> list.findViewById(R.id.no_data_view).getVisibility() == View.VISIBLE
                || list.announcementAdapter.getItemCount() > 0);
        return list;
    }

    @Test
    public void managerPublishesReadsAndDeletesAnAnnouncement() throws Exception {
        signIn("13800000001", "secret1");
        AnnouncementListActivity list = openList(true);
        assertEquals(View.VISIBLE, list.findViewById(R.id.no_data_view).getVisibility());

        list.findViewById(R.id.manager_quick_create).performClick();
        Intent editIntent = nextStarted(list);
        AnnouncementEditActivity edit = Robolectric.buildActivity(AnnouncementEditActivity.class, editIntent).setup().get();
        ((EditText) edit.findViewById(R.id.announcement_title)).setText("Day");
        edit.validateInput();
        // "Day" has three characters, one short of the four the title needs.
        assertEquals("The title needs at least 4 characters", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.announcement_title)).setText("Moving day");
        ((EditText) edit.findViewById(R.id.announcement_content)).setText("We move to the third floor on Monday.");
        assertTrue(edit.validateInput());
        edit.publishAnnouncement();
        waitFor(edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());

        // Handing the edit screen's OK result back makes the list reload; the result carries no
        // data, so the new item comes from the backend.
        shadowOf(list).receiveResult(editIntent, Activity.RESULT_OK, null);
        waitFor(() -> list.announcementAdapter.getItemCount() == 1);
        Announcement published = list.announcementAdapter.getItem(0);
        assertEquals("Moving day", published.getTitle());
        // The publisher name is the signed-in account's name, not a field of the edit screen.
        assertEquals("Ann Li", published.getPublisherName());
        assertEquals(View.GONE, list.findViewById(R.id.no_data_view).getVisibility());

        new ItemClickListener(list).onItemClick(published);
        AnnouncementDetailActivity detail = Robolectric.buildActivity(AnnouncementDetailActivity.class,
                nextStarted(list)).setup().get();
        assertEquals("We move to the third floor on Monday.",
                ((TextView) detail.findViewById(R.id.announcement_content)).getText().toString());
        // Deleting asks first; only the positive button of the dialog deletes and finishes the
        // detail screen with RESULT_OK.
        detail.showDeleteConfirm();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(detail::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());

        // A freshly opened list reads from the backend, so an empty adapter shows the delete
        // reached the server.
        assertEquals(0, openList(true).announcementAdapter.getItemCount());
    }

    @Test
    public void memberReadsButCannotCreate() throws Exception {
        signIn("13800000002", "secret2");
        AnnouncementListActivity list = openList(false);
        // Without the manager flag the quick-create button stays hidden.
        assertEquals(View.GONE, list.findViewById(R.id.manager_quick_create).getVisibility());
        assertEquals("No announcements yet", ((TextView) list.findViewById(R.id.info)).getText().toString());
    }
}
