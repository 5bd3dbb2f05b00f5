/*
 * Exercises quitting a company's work circle against a backend on port 18080. confirmWith taps
 * confirm, waits until the showing alert is the password dialog, types the password and presses
 * the dialog's positive button. The first test tries a wrong password, then the right one, and
 * then asks the server for the account's companies to show none is left. The second builds the
 * company picker with the extras the quit flow hands it and checks that a refused sign-in leaves
 * it open. The third makes the user the last manager, walks through naming a successor, and checks
 * that a set of strings keep their edge spaces.
 */
package com.melvenix.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.dornemex.eas.eclite.message.company.Company;
import com.dornemex.eas.eclite.message.company.CompanyListResponse;
import com.dornemex.eas.eclite.message.company.OpenTokenRequest;
import com.dornemex.eas.eclite.support.net.HttpSettings;
import com.dornemex.eas.eclite.ui.login.CreateEnterpriseActivity;
import com.dornemex.eas.eclite.ui.login.ECSelectCompanyActivity;
import com.melvenix.client.R;
import com.melvenix.stubs.BackendServer;
import com.melvenix.stubs.CompanyActions;

import com.melvenix.testing.SignIn;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Quits the work circle on QuitWorkPlaceActivity: the password is checked, the server takes the
 * account out, and with no circle left the app offers to create one.
 */
@RunWith(RobolectricTestRunner.class)
public class QuitWorkPlaceTest {

    /**
     * A new backend starts before each test on the fixed port and is stopped after it.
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

    private void confirmWith(QuitWorkPlaceActivity screen, String password) throws Exception {
        screen.findViewById(R.id.btn_sure).performClick();
        // The admin check shows a progress dialog first; the password dialog comes after it.
        SignIn.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.et_pwd) != null);
        // This is read only after the wait holds, so it is the password dialog and not the
        // progress dialog shown first.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.et_pwd)).setText(password);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void wrongPasswordKeepsTheCircleAndRightOneQuitsIt() throws Exception {
        SignIn.signIn("13800000001", "secret1");
        QuitWorkPlaceActivity screen = Robolectric.buildActivity(QuitWorkPlaceActivity.class).setup().get();

        confirmWith(screen, "wrong");
        // The toast is awaited by its text, so any toast already shown earlier cannot satisfy the
        // wait.
        SignIn.waitFor(() -> "Wrong account or password".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Wrong account or password", ShadowToast.getTextOfLatestToast());

        // Clearing the remembered dialogs makes the next wait find the new password dialog instead
        // of the one just answered.
        ShadowAlertDialog.reset();
        confirmWith(screen, "secret1");
        // The right password removes the account from its only company, so the next screen creates
        // a company and receives the phone number.
        Intent next = SignIn.nextStarted(screen);
        assertEquals(CreateEnterpriseActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13800000001", next.getStringExtra("mPhone"));

        // An open-token request with the session's token lists the account's companies straight
        // from the server; zero shows the quit took effect there.
        OpenTokenRequest request = new OpenTokenRequest();
        request.setOpenToken(HttpSettings.openToken);
        CompanyListResponse companies = new CompanyListResponse();
        HttpSettings.send(request, companies);
        assertEquals(0, companies.getCompanies().size());
    }

    @Test
    public void aRefusedSignInKeepsTheCompanyPickerOpen() throws Exception {
        // The picker gets one company and the password "wrong", so the sign-in it tries on
        // completion is refused; the empty enteringprises list and isFromQuit match what the quit
        // flow passes.
        ArrayList<Company> left = new ArrayList<>();
        left.add(new Company("e1", "Acme"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ECSelectCompanyActivity.class)
                .putExtra("mPhone", "13800000001").putExtra("password", "wrong")
                .putExtra("enterprises", left).putExtra("enteringprises", new ArrayList<Company>())
                .putExtra("isFromQuit", true);
        ECSelectCompanyActivity pick = Robolectric.buildActivity(ECSelectCompanyActivity.class, intent).setup().get();
        pick.findViewById(R.id.btn_complete).performClick();
        SignIn.waitFor(() -> "Wrong account or password".equals(ShadowToast.getTextOfLatestToast()));
        // Draining the main looper after the toast lets any finish call posted alongside it run,
        // so the isFinishing check does not come too early.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(pick.isFinishing());
    }

    @Test
    public void theLastManagerNamesTheNewOneAndTheTextsKeepTheirSpaces() throws Exception {
        backend.addAccount("13800000002", "secret2", "Omar", "Acme");
        // The signed-in account is made manager with one other member present, which leads to the
        // last-manager dialog.
        CompanyActions.addManager(backend, "13800000001", "Acme");
        SignIn.signIn("13800000001", "secret1");
        QuitWorkPlaceActivity screen = Robolectric.buildActivity(QuitWorkPlaceActivity.class).setup().get();
        screen.findViewById(R.id.btn_sure).performClick();
        // The wait compares the dialog message with the last_one_manager string, so an earlier
        // dialog cannot satisfy it.
        SignIn.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && screen.getString(R.string.last_one_manager).equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Reads the next started intent aimed at SetNewMangerActivity.
        Intent toPick = SignIn.nextStarted(screen, SetNewMangerActivity.class);

        SetNewMangerActivity pick = Robolectric.buildActivity(SetNewMangerActivity.class, toPick).setup().get();
        ListView members = (ListView) pick.findViewById(R.id.lv_members);
        // The member list loads asynchronously; the only other member of the company is its one
        // entry.
        SignIn.waitFor(() -> members.getCount() == 1);
        members.setItemChecked(0, true);
        pick.findViewById(R.id.btn_set_manager).performClick();
        // The picker's result code and intent are delivered to the quit screen by hand; the
        // confirm dialog that follows names the picked member.
        shadowOf(screen).receiveResult(toPick, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        assertEquals("Make Omar the new manager and quit?",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // The other texts that stand beside a name or a number keep their spaces too.
        for (int id : new int[]{R.string.confirm_sharing_to, R.string.wait, R.string.end_time, R.string.votes_limit,
                R.string.and, R.string.between, R.string.banben, R.string.name1, R.string.department1, R.string.job1,
                R.string.deleted, R.string.delete_manager_tips, R.string.userhas_been_add_group}) {
            String text = screen.getString(id);
            assertTrue(text, text.startsWith(" ") || text.endsWith(" "));
        }
    }
}
