/*
 * Tests the profile settings reached from the Me tab, with one account placed in one of two
 * departments on a local BackendServer. The helpers drive each flow: openFromMeTab goes through
 * HomeMainFragmentActivity, rename uses the name dialog, setPicture plays the pick and crop
 * results, and edit saves a value through ChangeUserInfoActivity. The tests check that the Me tab
 * leaves tab0 shown, that the loaded profile fills CurrentUser and the department rows, the rename
 * rules, the picture upload and its address, the email and phone rows after reopening, and moving
 * to the department chosen in DepartmentSelectActivity. sales keeps the Sales department's id to
 * compare with the picker's result.
 */
package com.melvenix.android.ui.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dornemex.eas.eclite.model.CurrentUser;
import com.dornemex.eas.eclite.ui.invites.DepartmentSelectActivity;
import com.melvenix.android.ui.activity.ChangeUserInfoActivity;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The Me tab's profile settings: the user's profile from the server, renaming with the name
 * rules, a new picture, the email and phone edited on their own screen, and moving to another
 * department.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {

    private BackendServer backend;
    /**
     * The Sales department's id from the server, compared with the id the department picker
     * returns.
     */
    private String sales;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendServer(18080).start();
        backend.addAccount("13800000001", "secret1", "Ann Lee", "Acme");
        String research = ContactActions.addDepartment(backend, "Acme", null, "Research");
        sales = ContactActions.addDepartment(backend, "Acme", null, "Sales");
        // The account starts in Research with job post Engineer, which the profile rows must show.
        ContactActions.addMember(backend, "13800000001", research, "Engineer");
        SignIn.signIn("13800000001", "secret1");
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * Robolectric records started activities without running them, so the SettingFragment is built
     * here from the intent the home screen started.
     */
    private SettingFragment openFromMeTab() throws Exception {
        HomeMainFragmentActivity home = Robolectric.buildActivity(HomeMainFragmentActivity.class).setup().get();
        ViewGroup tabs = home.findViewById(R.id.home_tabs);
        // Clicking child 5 of home_tabs is what starts SettingFragment in these tests.
        tabs.getChildAt(5).performClick();
        Intent intent = SignIn.nextStarted(home, SettingFragment.class);
        return Robolectric.buildActivity(SettingFragment.class, intent).setup().get();
    }

    @Test
    public void meTabLeavesTheShownPageOnHome() throws Exception {
        HomeMainFragmentActivity home = Robolectric.buildActivity(HomeMainFragmentActivity.class).setup().get();
        ViewGroup tabs = home.findViewById(R.id.home_tabs);
        tabs.getChildAt(5).performClick();
        // Idling the main looper runs the work the tab click posted before the tab state is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        // Tab 0 keeps its selection, and its fragment stays shown, after the Me tab is clicked.
        assertTrue(tabs.getChildAt(0).isSelected());
        assertFalse(home.getSupportFragmentManager().findFragmentByTag("tab0").isHidden());
    }

    private void rename(SettingFragment screen, String name) {
        screen.findViewById(R.id.edit_group_name).performClick();
        // The name dialog is taken before typing; the name goes into the screen's mEditText, and
        // the positive button submits it.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        screen.mEditText.setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the posted result, a toast or the name update, run before the caller checks
        // it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void meTabShowsTheProfileAndRenamesByTheRules() throws Exception {
        openFromMeTab();
        // the profile loads into the signed-in user, which the screen shows when it opens next
        SignIn.waitFor(() -> "Research".equals(CurrentUser.get().department));
        SettingFragment screen = Robolectric.buildActivity(SettingFragment.class).setup().get();
        assertEquals("Research", ((TextView) screen.findViewById(R.id.tv_department)).getText().toString());
        assertEquals("Engineer", ((TextView) screen.findViewById(R.id.tv_jobpost)).getText().toString());

        // A one-character name falls below the two-character minimum.
        rename(screen, "A");

        assertEquals("A name needs at least 2 characters", ShadowToast.getTextOfLatestToast());
        rename(screen, "Ann Smith");
        // A name with a space is refused, although it is long enough.
        assertEquals("A name may not contain spaces", ShadowToast.getTextOfLatestToast());
        rename(screen, "Annie");
        TextView name = screen.findViewById(R.id.tv_setting_person_name);
        // An accepted name shows only after the server answers, so the label is polled.
        SignIn.waitFor(() -> "Annie".equals(name.getText().toString()));
        assertEquals("Annie", name.getText().toString());
    }

    /** Picks a picture on the Me tab and crops it into the bytes, which the screen then uploads. */
    private static void setPicture(SettingFragment screen, byte[] picture) throws Exception {
        screen.findViewById(R.id.layout_update_profile).performClick();
        // Item 0 of the dialog starts a picker intent, and returning its result starts the crop
        // intent.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent pick = SignIn.nextStarted(screen);
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = SignIn.nextStarted(screen);
        // No cropper runs, so the test writes the cropped bytes to screen.file itself, creating
        // its folders first.
        screen.file.getParentFile().mkdirs();
        java.nio.file.Files.write(screen.file.toPath(), picture);
        // Returning the crop result makes the screen upload the bytes in screen.file.
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent());
    }

    @Test
    public void newPictureIsServedAtItsAddressAndAnEmptyOneIsRefused() throws Exception {
        SettingFragment screen = Robolectric.buildActivity(SettingFragment.class).setup().get();
        byte[] picture = {(byte) 0xFF, (byte) 0xD8, 7, 8, 9};
        setPicture(screen, picture);
        // The progress dialog closes once the upload has finished.
        SignIn.waitFor(() -> !screen.mProgressDialog.isShowing());
        // the profile the Me tab loads next gives the picture's address, read as the app reads it
        Robolectric.buildActivity(SettingFragment.class).setup();
        // String.valueOf keeps the check from failing while photoUrl is still null before the
        // profile arrives.
        SignIn.waitFor(() -> String.valueOf(CurrentUser.get().photoUrl).contains("/files/"));
        // The picture is fetched with the spec parameter added to its address, and the served
        // bytes must match those uploaded.
        assertArrayEquals(picture, SignIn.fetch(CurrentUser.get().photoUrl + "&spec=180"));

        // Zero bytes in the crop file must be refused with the empty-file toast.
        setPicture(screen, new byte[0]);
        SignIn.waitFor(() -> "The file is empty".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("The file is empty", ShadowToast.getTextOfLatestToast());
    }

    private static void edit(SettingFragment screen, int row, String value) throws Exception {
        // The row is only clicked after it has a click listener, since clicking earlier would
        // start no editor.
        SignIn.waitFor(screen.findViewById(row)::hasOnClickListeners);
        screen.findViewById(row).performClick();
        ChangeUserInfoActivity editor = Robolectric.buildActivity(ChangeUserInfoActivity.class,
                SignIn.nextStarted(screen, ChangeUserInfoActivity.class)).setup().get();
        ((EditText) editor.findViewById(R.id.input_company)).setText(value);
        Screens.findText(editor.findViewById(R.id.titlebar), "Save").performClick();
        // Waiting for the editor to finish makes sure the save is done before the next edit or
        // reopen.
        SignIn.waitFor(editor::isFinishing);
    }

    @Test
    public void editedEmailAndPhoneShowInTheirRowsWhenReopened() throws Exception {
        SettingFragment screen = Robolectric.buildActivity(SettingFragment.class).setup().get();
        edit(screen, R.id.layout_bind_email, "ann@acme.example");
        edit(screen, R.id.layout_bind_mobile1, "12345");

        // A new screen shows values the server returns, so the edits must have been saved there.
        SettingFragment reopened = Robolectric.buildActivity(SettingFragment.class).setup().get();
        SignIn.waitFor(() -> "ann@acme.example".equals(reopened.emailText.getText().toString()));
        assertEquals("ann@acme.example", reopened.emailText.getText().toString());
        assertEquals("12345", reopened.mobile1Text.getText().toString());
        // The values show in the fixed rows, with no extra child rows added to either container.
        assertEquals(0, reopened.emailContainer.getChildCount() + reopened.phoneContainer.getChildCount());
    }

    @Test
    public void movesToThePickedDepartment() throws Exception {
        // the department row is reached by the app's link to it (scheme://dept)
        SettingFragment screen = Robolectric.buildActivity(SettingFragment.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("melvenix://dept"))).setup().get();
        // Opening the screen through the link starts DepartmentSelectActivity at once, without any
        // tap.
        Intent pick = SignIn.nextStarted(screen, DepartmentSelectActivity.class);

        ActivityController<DepartmentSelectActivity> picker = Robolectric.buildActivity(DepartmentSelectActivity.class, pick).setup();
        ListView list = picker.get().findViewById(R.id.department_list);
        // Both departments load into the picker; item 1 reads as the company and department joined
        // by a slash.
        SignIn.waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("Acme/Sales", list.getAdapter().getItem(1));
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent picked = shadowOf(picker.get()).getResultIntent();
        // The picker returns the chosen department's id under "department_id", equal to the id
        // kept in sales.
        assertEquals(sales, picked.getStringExtra("department_id"));

        // The picker's result is handed back as the answer to the same pick intent the screen
        // started.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, picked);
        TextView department = screen.findViewById(R.id.tv_department);
        // The label changes only after the move is done, so it is polled.
        SignIn.waitFor(() -> "Sales".equals(department.getText().toString()));
        assertEquals("Sales", department.getText().toString());
    }
}
