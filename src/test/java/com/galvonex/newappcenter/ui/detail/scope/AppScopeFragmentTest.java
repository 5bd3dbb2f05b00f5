package com.galvonex.newappcenter.ui.detail.scope;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galvonex.appcenter.R;
import com.galvonex.newappcenter.ui.detail.AppModifyScopeActivity;
import com.galvonex.newappcenter.ui.detail.BaseAppDetailFragment;
import com.melvenix.stubs.BackendServer;
import com.melvenix.testing.SignIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** An app's visibility scope: shown from the server, changed in the scope editor, shown again. */
@RunWith(RobolectricTestRunner.class)
public class AppScopeFragmentTest {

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

    @Test
    public void showTheScopeAndLimitItToTheAdmins() throws Exception {
        SignIn.signIn("13800000001", "secret1");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BaseAppDetailFragment scope = AppScopeFragment.Companion.newInstance(null, "20002", "Reports");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, scope).commitNow();
        TextView type = (TextView) scope.getView().findViewById(R.id.tv_scope_type);
        SignIn.waitFor(() -> type.length() > 0);
        assertEquals("Everyone in the company", type.getText().toString());
        assertEquals("Acme", ((TextView) scope.getView().findViewById(R.id.tv_scope_company)).getText().toString());

        scope.getView().findViewById(R.id.tv_scope_change).performClick();
        Intent toEditor = shadowOf(host).getNextStartedActivity();
        assertEquals("20002", toEditor.getStringExtra("extra_appId"));
        AppModifyScopeActivity editor = Robolectric.buildActivity(AppModifyScopeActivity.class, toEditor).setup().get();
        ((RadioButton) editor.findViewById(R.id.modify_scope_admin)).setChecked(true);
        editor.findViewById(R.id.modify_scope_save).performClick();
        SignIn.waitFor(editor::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());

        scope.onActivityResult(2177, Activity.RESULT_OK, null);
        SignIn.waitFor(() -> "Only the admins".equals(type.getText().toString()));
        assertEquals("Only the admins", type.getText().toString());
    }
}
