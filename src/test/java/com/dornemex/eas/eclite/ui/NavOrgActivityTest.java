/*
 * Walks the older organisation browser under Robolectric, signed in as the first account. The
 * company has a Research department, holding a Labs sub-department and two members with the third
 * account as head, and a Sales department. Views are found by their text through Screens.findText,
 * and tap() clicks the nearest ancestor that takes clicks. waitFor() advances the main looper 100
 * ms on each poll so the screen's delayed steps run. One test opens the screen in person-select
 * mode and reads the chosen people from the screen's selectedPersons and from SelectionCache.
 */
package com.dornemex.eas.eclite.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.dornemex.eas.eclite.model.Person;
import com.melvenix.android.ui.fragment.Screens;
import com.melvenix.android.ui.fragment.UserInfoFragmentActivity;
import com.melvenix.android.util.ArgKeys;
import com.melvenix.android.util.SelectionCache;
import com.melvenix.client.R;
import com.melvenix.stubs.BackendServer;
import com.melvenix.stubs.ContactActions;
import com.melvenix.testing.SignIn;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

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
        // SelectionCache is shared between tests through getInstance, so it is cleared before
        // each; the select test reads it afterwards.
        SelectionCache.getInstance().clear();
        backend.addAccount("13800000001", "secret1", "Ann Lee", "Acme");
        backend.addAccount("13800000002", "secret2", "Bob Ray", "Acme");
        backend.addAccount("13800000003", "secret3", "Cy Fox", "Acme");
        String research = ContactActions.addDepartment(backend, "Acme", null, "Research");
        ContactActions.addDepartment(backend, "Acme", research, "Labs");
        ContactActions.addDepartment(backend, "Acme", null, "Sales");
        ContactActions.addMember(backend, "13800000002", research, "Engineer");
        ContactActions.addMember(backend, "13800000003", research, "Director");
        // Makes the third account Research's head, which the screen shows under "Heads".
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
        // Climbs from the matched view to the first ancestor with an OnClickListener, so tapping a
        // row's label clicks the row.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** Waits for the condition, letting the screens' delayed steps run. */
    static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        SignIn.waitFor(() -> {
            // Each poll moves the main looper on by 100 ms, so steps the screen posts with a delay
            // run between checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return done.getAsBoolean();
        });
    }

    static View waitForText(View root, String text) throws InterruptedException {
        View[] found = new View[1];
        // The match is stored as a side effect of the condition, so the found view is returned
        // without searching again.
        waitFor(() -> (found[0] = Screens.findText(root, text)) != null);
        return found[0];
    }

    @Test
    public void browsesDownToADepartmentAndAPerson() throws Exception {
        NavOrgActivity screen = Robolectric.buildActivity(NavOrgActivity.class, new Intent()).setup().get();
        View root = screen.getWindow().getDecorView();
        // Sales at the root shows the first load has finished before Research is tapped.
        assertNotNull(waitForText(root, "Sales"));
        tap(root, "Research");

        assertNotNull(waitForText(root, "Bob Ray"));
        assertNotNull(Screens.findText(root, "Heads"));
        assertNotNull(Screens.findText(root, "Cy Fox"));
        // Inside Research the adapter holds only Labs; the members and Heads appear, and the
        // root's Sales row is gone.
        assertEquals("Labs", screen.orgAdapter.getItem(0).getName());
        assertEquals(1, screen.orgAdapter.getCount());
        assertNull(Screens.findText(root, "Sales"));

        tap(root, "Bob Ray");
        // Tapping a member starts the profile screen with the userName and user id extras.
        Intent profile = SignIn.nextStarted(screen, UserInfoFragmentActivity.class);
        assertEquals("Bob Ray", profile.getStringExtra("userName"));
        assertNotNull(profile.getStringExtra(ArgKeys.USER_ID_KEY));

        // The back key returns to the root level instead of closing the screen.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertNotNull(waitForText(root, "Sales"));
        assertNull(Screens.findText(root, "Bob Ray"));
    }

    /** The names of the department's member rows on screen, in order. */
    private static List<String> memberRows(NavOrgActivity screen) {
        List<String> names = new ArrayList<>();
        // Member rows are children of person_select_header_layout tagged with their Person;
        // children with other tags are skipped.
        LinearLayout rows = (LinearLayout) screen.orgListView.findViewById(R.id.person_select_header_layout);
        for (int i = 0; i < rows.getChildCount(); i++) {
            Object tag = rows.getChildAt(i).getTag();
            if (tag instanceof Person) {
                names.add(((Person) tag).name);
            }
        }
        return names;
    }

    @Test
    public void showsThreeMembersUntilAllAreAskedFor() throws Exception {
        String sales = ContactActions.addDepartment(backend, "Acme", null, "Support");
        // Adds five members, i from 4 to 8, so the phones run from "13800000004" to "13800000008".
        for (int i = 4; i < 9; i++) {
            backend.addAccount("1380000000" + i, "pw", "Member " + i, "Acme");
            ContactActions.addMember(backend, "1380000000" + i, sales, "Staff");
        }
        NavOrgActivity screen = Robolectric.buildActivity(NavOrgActivity.class, new Intent()).setup().get();
        View root = screen.getWindow().getDecorView();
        tap(root, "Support");
        waitFor(() -> memberRows(screen).size() > 0);
        // Only the first three members show; "Show all" raises this to 5, and "Show fewer" brings
        // it back to 3.
        assertEquals("[Member 4, Member 5, Member 6]", memberRows(screen).toString());

        tap(root, "Show all");
        assertEquals(5, memberRows(screen).size());
        tap(root, "Show fewer");
        assertEquals(3, memberRows(screen).size());
    }

    @Test
    public void picksTheDepartmentAllAtOnceAndHandsThePeopleBack() throws Exception {
        // This extra opens the browser as a person picker with select-all and a confirm button.
        Intent intent = new Intent().putExtra("intent_is_from_person_select", true);
        NavOrgActivity screen = Robolectric.buildActivity(NavOrgActivity.class, intent).setup().get();
        View root = screen.getWindow().getDecorView();
        tap(root, "Research");
        waitFor(() -> memberRows(screen).size() == 2);

        // Select-all adds both members, the head first; tapping the second account then takes it
        // out of the selection.
        screen.selectAllItemView.performClick();
        assertEquals("[Cy Fox, Bob Ray]", names(screen.selectedPersons));
        tap(root, "Bob Ray");
        assertEquals("[Cy Fox]", names(screen.selectedPersons));

        // The title bar's right button finishes with RESULT_OK and hands the selection over
        // through SelectionCache.
        screen.getTitleBar().getTopRightBtn().performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("[Cy Fox]", names(SelectionCache.getInstance().getSelectedPersons()));
    }

    /**
     * Formats the names as List.toString, so two people give "[A, B]".
     */
    private static String names(List<Person> people) {
        List<String> names = new ArrayList<>();
        for (Person p : people) {
            names.add(p.name);
        }
        return names.toString();
    }
}
