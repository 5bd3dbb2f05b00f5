/*
 * Covers the two screens that finish a sign-up, each run against a local BackendServer.
 * CreateEnterpriseActivity takes the phone and password from its Intent, requires a company name,
 * creates the company and signs in as its admin. CreateEnterpriseUserNameActivity also gets the
 * company's id and name, requires a user name, and signs in to that company. Both must then start
 * HomeMainFragmentActivity with CurrentUser filled in.
 */
package com.dornemex.eas.eclite.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.melvenix.testing.SignIn.nextStarted;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.dornemex.eas.eclite.model.CurrentUser;
import com.melvenix.android.data.prefs.AccountInfo;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.melvenix.client.R;
import com.melvenix.stubs.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Creates a company on CreateEnterpriseActivity and signs in to it; sets the name for a company
 * on CreateEnterpriseUserNameActivity and signs in to that one.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateEnterpriseTest {

    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendServer(18080).start();
        // This account belongs to no company; the other is in Acme, whose id the second test
        // passes as "e1".
        backend.addAccount("13800000001", "secret1", "13800000001");
        backend.addAccount("13900000002", "secret2", "13900000002", "Acme");
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void createsTheCompanyAndSignsInToIt() throws Exception {
        Intent intent = new Intent().putExtra("mPhone", "13800000001").putExtra("password", "secret1");
        CreateEnterpriseActivity screen = Robolectric.buildActivity(CreateEnterpriseActivity.class, intent).setup().get();

        screen.findViewById(R.id.input_complete).performClick();
        // With both fields empty, the company name is the field reported.
        assertEquals("Please enter the company name", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.input_company)).setText("Nova Labs");
        ((EditText) screen.findViewById(R.id.input_name)).setText("Bo Chen");
        screen.findViewById(R.id.input_complete).performClick();

        Intent home = nextStarted(screen);
        assertEquals(HomeMainFragmentActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(AccountInfo.isLoggedIn());
        assertEquals("Bo Chen", CurrentUser.get().name);
        // Acme already has "e1", so the newly created company gets "e2".
        assertEquals("e2", CurrentUser.get().open_eid);
        assertTrue(CurrentUser.get().isAdmin());
    }

    @Test
    public void setsTheNameInTheCompanyAndSignsIn() throws Exception {
        Intent intent = new Intent().putExtra("mPhone", "13900000002").putExtra("password", "secret2")
                .putExtra("mid", "e1").putExtra("custName", "Acme");
        CreateEnterpriseUserNameActivity screen =
                Robolectric.buildActivity(CreateEnterpriseUserNameActivity.class, intent).setup().get();

        screen.findViewById(R.id.btn_complete).performClick();
        // An empty name is refused with a toast and nothing is started.
        assertEquals("Please enter your name", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.input_name)).setText("Cy Wu");
        screen.findViewById(R.id.btn_complete).performClick();

        Intent home = nextStarted(screen);
        assertEquals(HomeMainFragmentActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("Cy Wu", CurrentUser.get().name);
        assertEquals("e1", CurrentUser.get().open_eid);
    }
}
