/*
 * Tests the add-group screen against a BackendServer that is started on a fixed port before each
 * test, stopped after it, and holds one account that is signed in first. The shift button starts
 * an activity whose web URL is checked only by its path suffix. The fixed-hours button starts the
 * add-and-modify form for a result, and the form is built from that intent. Saving is then tried
 * three times: with no name, with an end time of 08:00, and with 17:30, where only the last try
 * finishes with RESULT_OK and the group name.
 */
package com.zenleMex.checkin.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.melvenix.client.R;
import com.melvenix.stubs.BackendServer;
import com.melvenix.testing.SignIn;
import com.zenleMex.checkin.testing.Views;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A new attendance group from CheckinGroupAddActivity: fixed hours open the group's form, which
 * the server checks; shifts open their guide page.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckinGroupAddActivityTest {

    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        // A new server for each test, stopped in stopBackend; the account added here is the one
        // signIn uses below.
        backend = new BackendServer(18080).start();
        backend.addAccount("13800000001", "secret1", "Ann Lee", "Acme");
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void fixedHoursGroupIsCheckedAndSavedShiftsOpenTheGuide() throws Exception {
        SignIn.signIn("13800000001", "secret1");
        CheckinGroupAddActivity screen = Robolectric.buildActivity(CheckinGroupAddActivity.class).setup().get();
        screen.findViewById(R.id.btn_shift).performClick();
        Intent guide = shadowOf(screen).getNextStartedActivity();
        assertEquals(true, guide.getStringExtra("webviewUrl").endsWith("/attendancelight/guidance/schedule-guidance.html"));

        screen.findViewById(R.id.btn_fixed).performClick();
        Intent formIntent = shadowOf(screen).getNextStartedActivityForResult().intent;
        CheckinGroupAddAndModifyActivity form = Robolectric.buildActivity(CheckinGroupAddAndModifyActivity.class, formIntent).setup().get();
        // With the name still empty, saving fails on the name before any time is looked at, so
        // this toast comes first.
        Views.withText(form.mTitleBar, "Save").performClick();
        assertEquals("Enter the group's name", ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.et_group_name)).setText("Office");
        form.findViewById(R.id.tv_group_end).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Only the end time is moved, to 08:00, which must fail the rule that work ends after it
        // starts; the message is awaited before it is asserted.
        picker.updateTime(8, 0);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Views.withText(form.mTitleBar, "Save").performClick();
        SignIn.waitFor(() -> "Work must end after it starts".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Work must end after it starts", ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.tv_group_end).performClick();
        picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // With the end at 17:30 the save goes through: the form finishes and returns the group's
        // name to its caller.
        picker.updateTime(17, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Views.withText(form.mTitleBar, "Save").performClick();
        SignIn.waitFor(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        assertEquals("Office", shadowOf(form).getResultIntent().getStringExtra("groupName"));
    }
}
