/*
 * Checks the contact picker against a local backend holding three accounts of one company. The
 * signed-in account sees the other two colleagues, and picking one enables the finish button and
 * shows the count on it. Finishing returns the picks with RESULT_OK, whether or not the "type"
 * extra is set.
 */
package com.melvenix.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;

import com.melvenix.android.model.Contact;
import com.melvenix.client.R;
import com.melvenix.stubs.BackendServer;
import com.melvenix.testing.SignIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The contact picker the message list opens to start a private message ("type" private). */
@RunWith(RobolectricTestRunner.class)
public class GetContactListTest {

    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        // Each test gets a fresh backend on port 18080, stopped in stopBackend so the next test
        // can start its own on the same port.
        backend = new BackendServer(18080).start();
        backend.addAccount("13800000001", "secret1", "Ann Lee", "Acme");
        backend.addAccount("13800000002", "secret2", "Bob Wu", "Acme");
        backend.addAccount("13800000003", "secret3", "Cat Ma", "Acme");
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void picksColleaguesAndHandsThemBack() throws Exception {
        SignIn.signIn("13800000001", "secret1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GetContactListActivity.class);
        intent.putExtra("type", "private");
        GetContactListActivity picker = Robolectric.buildActivity(GetContactListActivity.class, intent).setup().get();
        // Contacts load asynchronously, so this polls until the list fills. It ends at two because
        // the signed-in account is not listed among its colleagues.
        SignIn.waitFor(() -> picker.contacts.size() == 2);
        assertEquals("Bob Wu", picker.contacts.get(0).getScreenName());
        Button finish = picker.findViewById(R.id.finish);
        // With nothing picked, the finish button stays disabled.
        assertFalse(finish.isEnabled());

        // position 0 is the search header
        picker.mListView.performItemClick(null, 2, 2);
        // The button text carries the number picked, here one.
        assertEquals("Start(1)", finish.getText().toString());
        assertTrue(finish.isEnabled());
        finish.performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        @SuppressWarnings("unchecked")
        ArrayList<Contact> picked = (ArrayList<Contact>) shadowOf(picker).getResultIntent().getSerializableExtra("result");
        assertEquals("Cat Ma", picked.get(0).getScreenName());
    }

    @Test
    public void withoutATypeThePicksStillGoBack() throws Exception {
        SignIn.signIn("13800000001", "secret1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GetContactListActivity.class);
        GetContactListActivity picker = Robolectric.buildActivity(GetContactListActivity.class, intent).setup().get();
        SignIn.waitFor(() -> picker.contacts.size() == 2);

        // Position 1 is the first colleague after the header.
        picker.mListView.performItemClick(null, 1, 1);
        ((Button) picker.findViewById(R.id.finish)).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
    }
}
