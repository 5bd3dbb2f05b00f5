package com.dornemex.eas.eclite.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.melvenix.android.ui.fragment.Screens;
import com.melvenix.android.ui.fragment.UserInfoFragmentActivity;
import com.melvenix.android.util.ArgKeys;
import com.melvenix.stubs.BackendServer;
import com.melvenix.stubs.ContactActions;
import com.melvenix.testing.SignIn;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The older organisation screen: from the company's root down to a department and a person.
 */
@RunWith(RobolectricTestRunner.class)
public class NavOrgActivityTest {

    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendServer(18080).start();
        backend.addAccount("13800000001", "secret1", "Ann Lee", "Acme");
        backend.addAccount("13800000002", "secret2", "Bob Ray", "Acme");
        backend.addAccount("13800000003", "secret3", "Cy Fox", "Acme");
        String research = ContactActions.addDepartment(backend, "Acme", null, "Research");
        ContactActions.addDepartment(backend, "Acme", research, "Labs");
        ContactActions.addDepartment(backend, "Acme", null, "Sales");
        ContactActions.addMember(backend, "13800000002", research, "Engineer");
        ContactActions.addMember(backend, "13800000003", research, "Director");
        ContactActions.addHead(backend, research, "13800000003");
        SignIn.signIn("13800000001", "secret1");
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Clicks the nearest view at or above the one showing the text that takes clicks. */
    static void tap(View root, String text) throws InterruptedException {
        View v = waitForText(root, text);
        assertNotNull(text, v);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    static void dump(View v) {
        if (v instanceof android.widget.TextView) System.out.println("TEXT " + v.isShown() + " " + ((android.widget.TextView) v).getText());
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i));
    }

    static View waitForText(View root, String text) throws InterruptedException {
        View[] found = new View[1];
        SignIn.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return (found[0] = Screens.findText(root, text)) != null;
        });
        return found[0];
    }

    @Test
    public void browsesDownToADepartmentAndAPerson() throws Exception {
        NavOrgActivity screen = Robolectric.buildActivity(NavOrgActivity.class, new Intent()).setup().get();
        View root = screen.getWindow().getDecorView();
        assertNotNull(waitForText(root, "Sales"));
        tap(root, "Research");

        assertNotNull(waitForText(root, "Bob Ray"));
        assertNotNull(Screens.findText(root, "Heads"));
        assertNotNull(Screens.findText(root, "Cy Fox"));
        assertEquals("Labs", screen.orgAdapter.getItem(0).getName());
        assertEquals(1, screen.orgAdapter.getCount());
        assertNull(Screens.findText(root, "Sales"));

        tap(root, "Bob Ray");
        Intent profile = SignIn.nextStarted(screen, UserInfoFragmentActivity.class);
        assertEquals("Bob Ray", profile.getStringExtra("userName"));
        assertNotNull(profile.getStringExtra(ArgKeys.USER_ID_KEY));

        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertNotNull(waitForText(root, "Sales"));
        assertNull(Screens.findText(root, "Bob Ray"));
    }
}
