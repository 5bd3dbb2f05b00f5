/*
 * Sets up a group of three accounts on the backend, signs in as the first, and loads the group
 * with fetchGroup before each test. The test adds a manager through SelectReplyContactActivity and
 * feeds the picker's result back to SetGroupManagersActivity with receiveResult. It then removes a
 * manager with a long press and a confirmation dialog. After each step it checks both the screen's
 * list and the group as fetched again from the server.
 */
package com.melvenix.android.ui.activity;

import static com.dornemex.eas.eclite.ui.ChatTesting.fetchGroup;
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

import com.dornemex.eas.eclite.model.Person;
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


/**
 * Naming and removing a group's managers (SetGroupManagersActivity, picking in
 * SelectReplyContactActivity), and picking whom to reply to, as the chat opens the picker.
 */
@RunWith(RobolectricTestRunner.class)
public class SetGroupManagersTest {

    private BackendServer backend;
    private String groupId;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendServer(18080).start();
        backend.addAccount("13800000001", "secret1", "Ann Li", "Acme");
        backend.addAccount("13800000002", "secret2", "Bo Chen", "Acme");
        backend.addAccount("13800000003", "secret3", "Cy Wu", "Acme");
        groupId = ChatActions.addGroup(backend, "Team", "13800000001", "13800000002", "13800000003");
        signIn("13800000001", "secret1");
        // Loads the group before any screen opens, so the manager screen has it to show.
        fetchGroup(groupId);
    }

    @After
    public void stopBackend() {
        backend.stop();
        // Clears the dialogs Robolectric tracks, so a later test's getLatestDialog never returns
        // one from this test.
        ShadowAlertDialog.reset();
    }

    private static void pick(SelectReplyContactActivity picker, String name) {
        for (int i = 0; i < picker.contactAdapter.getCount(); i++) {
            if (name.equals(((Person) picker.contactAdapter.getItem(i)).name)) {
                // ListView positions count header rows, so the adapter index is shifted by
                // getHeaderViewsCount() before clicking.
                int row = i + picker.contactListView.getHeaderViewsCount();
                picker.contactListView.performItemClick(null, row, row);
            }
        }
    }

    @Test
    public void managerNamesAndRemovesAManager() throws Exception {
        SetGroupManagersActivity screen = Robolectric.buildActivity(SetGroupManagersActivity.class,
                new Intent().putExtra("groupId", groupId)).setup().get();
        // The manager list starts with one entry.
        assertEquals(1, screen.managerAdapter.getCount());

        screen.findViewById(R.id.ll_add_group_manager).performClick();
        Intent pickIntent = nextStarted(screen);
        SelectReplyContactActivity picker = Robolectric.buildActivity(SelectReplyContactActivity.class, pickIntent)
                .setup().get();
        // The picker offers two of the group's three members.
        assertEquals(2, picker.contactAdapter.getCount());
        pick(picker, "Bo Chen");
        picker.findViewById(R.id.finish).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());

        // The picker runs separately, so its result is handed back to the manager screen by hand,
        // with the same intent it was started from.
        shadowOf(screen).receiveResult(pickIntent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        waitFor(() -> screen.managerPersons.size() == 2);
        // The regex drops everything before the first "(", so a label such as "x (2/5)" is
        // compared as "(2/5)", two managers out of a limit of five.
        assertEquals("(2/5)", screen.managerCountText.getText().toString().replaceAll("^[^(]*", ""));
        assertTrue(fetchGroup(groupId).managerList.size() == 2);

        // Long-pressing position 1, the second row, brings up the removal confirmation.
        screen.managerListView.getOnItemLongClickListener().onItemLongClick(screen.managerListView, null, 1, 1);
        waitFor(() -> ShadowAlertDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> screen.managerPersons.size() == 1);
        // Fetching again shows that the removal reached the server as well as the screen.
        assertEquals(1, fetchGroup(groupId).managerList.size());
    }
}
