/*
 * A fresh backend with one account backs the test, which signs in first. The test walks the
 * screens by building each activity from the intent the previous one started, found with
 * SignIn.nextStarted filtered by class. Results are handed back through receiveResult, as the
 * system would deliver them. The path runs from the add link to the prefilled form, through the
 * range and remark pickers, to saving with a check on the name, then to the list and finally to
 * the edit link.
 */
package com.zenleMex.checkin.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melvenix.android.ui.activity.MobileCheckPointManagmentActivity;
import com.melvenix.android.ui.activity.MobileSignPointBoundActivity;
import com.melvenix.android.ui.activity.MobileSignPointDetailActivity;
import com.melvenix.android.ui.activity.MobileSignPointRemarkActivity;
import com.melvenix.client.R;
import com.melvenix.stubs.BackendServer;
import com.melvenix.testing.SignIn;
import com.zenleMex.checkin.model.CheckPointInfo;
import com.zenleMex.checkin.testing.Views;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Check points from MobileCheckPointManagmentActivity, as its launching link says: a link with a
 * place opens the form to add one there (range from MobileSignPointBoundActivity, remark from
 * MobileSignPointRemarkActivity), one without lists them, one with an id opens that one to edit.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckPointManagementTest {

    /**
     * A fresh server per test on port 18080, stopped afterwards.
     */
    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendServer(18080).start();
        backend.addAccount("13800000001", "secret1", "Ann Lee", "Acme");
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * An explicit intent for the management screen; with a null link it carries no data.
     */
    private static Intent manage(String link) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MobileCheckPointManagmentActivity.class);
        return link == null ? intent : intent.setData(Uri.parse(link));
    }

    @Test
    public void addFromALinkWithRangeAndRemarkThenListAndEditIt() throws Exception {
        SignIn.signIn("13800000001", "secret1");
        MobileCheckPointManagmentActivity add = Robolectric.buildActivity(MobileCheckPointManagmentActivity.class,
                manage("melvenix://checkpoint?latitude=22.5405&longitude=113.934&positionName=Melvenix%20Tower"
                        + "&address=18%20Keji%20Road")).setup().get();
        // Filtering by class skips any other screens the activity started first.
        Intent formIntent = SignIn.nextStarted(add, MoBileSignSetCheckPointActivity.class);
        assertEquals("fromAdd", formIntent.getStringExtra("fromWhere"));
        MoBileSignSetCheckPointActivity form = Robolectric.buildActivity(MoBileSignSetCheckPointActivity.class, formIntent).setup().get();
        EditText name = (EditText) form.findViewById(R.id.et_setpoint_name);
        assertEquals("Melvenix Tower", name.getText().toString());
        // Before any pick, the form shows a range of 300m.
        assertEquals("300m", ((TextView) form.findViewById(R.id.tv_setpoint_bound)).getText().toString());

        form.findViewById(R.id.tv_setpoint_bound).performClick();
        Intent boundIntent = SignIn.nextStarted(form, MobileSignPointBoundActivity.class);
        MobileSignPointBoundActivity bound = Robolectric.buildActivity(MobileSignPointBoundActivity.class, boundIntent).setup().get();
        ListView bounds = (ListView) bound.findViewById(R.id.managment_setcheckpointbound_listview);
        // Row position 1 of the range list is 150m, which the picker returns under
        // setCheckPointBoundResultKey.
        bounds.performItemClick(null, 1, 1);
        assertEquals("150m", shadowOf(bound).getResultIntent().getStringExtra(MoBileSignSetCheckPointActivity.setCheckPointBoundResultKey));
        // Passing the picker's result back into the form is what changes its range label; without
        // it the label stays at 300m.
        shadowOf(form).receiveResult(boundIntent, shadowOf(bound).getResultCode(), shadowOf(bound).getResultIntent());
        assertEquals("150m", ((TextView) form.findViewById(R.id.tv_setpoint_bound)).getText().toString());

        form.findViewById(R.id.tv_setpoint_remark).performClick();
        Intent remarkIntent = SignIn.nextStarted(form, MobileSignPointRemarkActivity.class);
        MobileSignPointRemarkActivity remark = Robolectric.buildActivity(MobileSignPointRemarkActivity.class, remarkIntent).setup().get();
        ((EditText) remark.findViewById(R.id.checkpoint_remark)).setText("Front gate");
        // Confirms the remark through the title bar item whose text is the sure string.
        Views.withText(remark.mTitleBar, remark.getString(R.string.sure)).performClick();
        shadowOf(form).receiveResult(remarkIntent, shadowOf(remark).getResultCode(), shadowOf(remark).getResultIntent());

        // A single space counts as no name, so saving shows a toast and the form stays open.
        name.setText(" ");
        Views.withText(form.mTitleBar, "Save").performClick();
        assertEquals("Enter the check point's name", ShadowToast.getTextOfLatestToast());
        name.setText("Head office");
        Views.withText(form.mTitleBar, "Save").performClick();
        // Saving goes through the backend, so the test waits for the form to finish.
        SignIn.waitFor(form::isFinishing);
        // The form finishes with result code 40, with 37 under the success key and the saved
        // point, whose offset is 150 for the 150m picked.
        assertEquals(40, shadowOf(form).getResultCode());
        assertEquals(37, shadowOf(form).getResultIntent().getIntExtra(MoBileSignSetCheckPointActivity.SUCCESS_SETCHECKPOINT_RESULTCODE_KEY, 0));
        CheckPointInfo saved = (CheckPointInfo) shadowOf(form).getResultIntent().getSerializableExtra("setcheckpointinfokey");
        assertEquals(150, saved.offset);

        // The light-app bridge's "pointlist" opens the same list.
        MobileCheckInManageActivity.c(form, "fromLightApp", true);
        // The started list intent carries "fromLightApp" under fromWhereKey.
        Intent listIntent = SignIn.nextStarted(form, MobileCheckInManageActivity.class);
        assertEquals("fromLightApp", listIntent.getStringExtra(MobileCheckPointManagmentActivity.fromWhereKey));
        // MobileCheckInManageActivity is held as a MobileCheckPointManagmentActivity, which the
        // language allows only because it is a subclass.
        MobileCheckPointManagmentActivity list = Robolectric.buildActivity(MobileCheckInManageActivity.class, listIntent).setup().get();
        ListView points = (ListView) list.findViewById(R.id.managment_setcheckpoint_listview);
        // The rows load from the server, so the test waits until the one saved point is there.
        SignIn.waitFor(() -> points.getCount() == 1);
        android.view.View row = points.getAdapter().getView(0, null, points);
        assertEquals("Front gate", ((TextView) row.findViewById(R.id.tv_setcheckpoint)).getText().toString());
        assertEquals("Head office", ((TextView) row.findViewById(R.id.tv_setcheckpoint_remark)).getText().toString());

        // A link carrying the saved point's id opens the detail screen with "fromEdit" and that
        // stored point.
        MobileCheckPointManagmentActivity edit = Robolectric.buildActivity(MobileCheckPointManagmentActivity.class,
                manage("melvenix://checkpoint?attendSetId=" + saved.id)).setup().get();
        Intent editIntent = SignIn.nextStarted(edit, MobileSignPointDetailActivity.class);
        assertEquals("fromEdit", editIntent.getStringExtra(MobileSignPointDetailActivity.fromWhereKey));
        assertEquals("Head office", ((CheckPointInfo) editIntent.getSerializableExtra("setcheckpointinfokey")).positionName);
    }
}
