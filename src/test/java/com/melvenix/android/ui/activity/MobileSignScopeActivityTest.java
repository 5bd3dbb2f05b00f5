/*
 * Checks the sharing-scope screen against a local backend in which the signed-in account belongs
 * to two of three groups. The screen starts with the whole company chosen. Turning that off and
 * pressing OK with no group chosen raises a fallback dialog, and its neutral button leaves the
 * company out. Choosing a group and pressing OK then closes the screen with result code 32 and the
 * chosen groups under selectedGroups. A screen opened afterwards starts with the company still
 * left out, so the choice outlives the screen that made it.
 */
package com.melvenix.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ListView;

import com.melvenix.android.domain.GroupInfo;
import com.melvenix.client.R;
import com.melvenix.stubs.BackendServer;
import com.melvenix.stubs.ChatActions;
import com.melvenix.testing.SignIn;
import com.zenleMex.checkin.testing.Views;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

/**
 * Whom the sign-ins are shared with, on MobileSignScopeActivity: the account's groups, the whole
 * company by default; with nothing chosen the screen says it falls back to the company.
 */
@RunWith(RobolectricTestRunner.class)
public class MobileSignScopeActivityTest {

    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        // Each test gets a fresh backend on port 18080, stopped after the test.
        backend = new BackendServer(18080).start();
        backend.addAccount("13800000001", "secret1", "Ann Lee", "Acme");
        backend.addAccount("13800000002", "secret2", "Bo Chen", "Acme");
        // The signing-in account is in Sales and Support but not in Design, so its list shows two
        // groups. The pick at position 1 returns Support.
        ChatActions.addGroup(backend, "Sales", "13800000001", "13800000002");
        ChatActions.addGroup(backend, "Design", "13800000002");
        ChatActions.addGroup(backend, "Support", "13800000002", "13800000001");
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void chosenGroupsAreSentAndGoBack() throws Exception {
        SignIn.signIn("13800000001", "secret1");
        MobileSignScopeActivity screen = Robolectric.buildActivity(MobileSignScopeActivity.class).setup().get();
        ListView groups = (ListView) screen.findViewById(R.id.lv_group);
        // Groups load asynchronously, so this polls until the adapter is set and holds both.
        SignIn.waitFor(() -> groups.getAdapter() != null && groups.getAdapter().getCount() == 2);
        assertEquals(2, groups.getAdapter().getCount());
        assertEquals(true, screen.includeAll);

        // This tap turns the whole-company choice off, so the first OK finds nothing to send to.
        screen.findViewById(R.id.ll_scope_network).performClick();
        Views.withText(screen.mTitleBar, "OK").performClick();
        AlertDialog fallback = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog message is compared exactly as the screen sets it.
        assertEquals("无发送范围，将默认发微博大厅", shadowOf(fallback).getMessage().toString());
        fallback.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // Running the main looper's pending work lets the dialog's button handling finish before
        // the list is tapped.
        shadowOf(Looper.getMainLooper()).idle();

        groups.performItemClick(null, 1, 1);
        Views.withText(screen.mTitleBar, "OK").performClick();
        // The screen finishes only once the choice is handled, so this polls instead of checking
        // at once.
        SignIn.waitFor(screen::isFinishing);
        assertEquals(32, shadowOf(screen).getResultCode());
        ArrayList<?> chosen = (ArrayList<?>) shadowOf(screen).getResultIntent().getSerializableExtra("selectedGroups");
        assertEquals(1, chosen.size());
        assertEquals("Support", ((GroupInfo) chosen.get(0)).getName());
    }

    @Test
    public void aCancelledFallbackLeavesTheCompanyOut() throws Exception {
        SignIn.signIn("13800000001", "secret1");
        MobileSignScopeActivity screen = Robolectric.buildActivity(MobileSignScopeActivity.class).setup().get();
        ListView groups = (ListView) screen.findViewById(R.id.lv_group);
        SignIn.waitFor(() -> groups.getAdapter() != null && groups.getAdapter().getCount() == 2);
        screen.findViewById(R.id.ll_scope_network).performClick();
        Views.withText(screen.mTitleBar, "OK").performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        groups.performItemClick(null, 1, 1);
        Views.withText(screen.mTitleBar, "OK").performClick();
        SignIn.waitFor(screen::isFinishing);

        MobileSignScopeActivity again = Robolectric.buildActivity(MobileSignScopeActivity.class).setup().get();
        ListView shown = (ListView) again.findViewById(R.id.lv_group);
        SignIn.waitFor(() -> shown.getAdapter() != null && shown.getAdapter().getCount() == 2);
        // The second screen starts with the company off, showing that the earlier choice was kept.
        assertEquals(false, again.includeAll);
    }
}
