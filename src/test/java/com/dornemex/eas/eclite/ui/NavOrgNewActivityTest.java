/*
 * Drives NavOrgNewActivity against a local BackendServer that holds one company, Acme, with
 * Research (holding Labs) and Sales at its root, Bob and Cy in Research, and Cy as its head. Each
 * test signs in, opens the screen with an Intent and waits for rows to load. It then taps rows,
 * reads the adapters' counts and the views' visibility, and checks the started activities and
 * returned results. The helpers waitFor, open, rows and tapRow are shared by every test, and
 * openResearch and openNoDepartmentPicker build on them. SelectionCache is a singleton, so the
 * setup clears it before each test.
 */
package com.dornemex.eas.eclite.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.dornemex.eas.eclite.model.Org;
import com.dornemex.eas.eclite.model.Person;
import com.melvenix.android.ui.fragment.UserInfoFragmentActivity;
import com.melvenix.android.util.SelectionCache;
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

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The organisation screen the contacts tab opens: from the company's root down to a department
 * and a person.
 */
@RunWith(RobolectricTestRunner.class)
public class NavOrgNewActivityTest {

    private BackendServer backend;
    /**
     * Id the backend returned for Research; tests use it to add members or heads and to check the
     * extras of the group screen.
     */
    String research;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendServer(18080).start();
        // The selection singleton outlives a test, so without this a person picked in one test
        // would still be in the result of the next.
        SelectionCache.getInstance().clear();
        backend.addAccount("13800000001", "secret1", "Ann Lee", "Acme");
        backend.addAccount("13800000002", "secret2", "Bob Ray", "Acme");
        backend.addAccount("13800000003", "secret3", "Cy Fox", "Acme");
        research = ContactActions.addDepartment(backend, "Acme", null, "Research");
        ContactActions.addDepartment(backend, "Acme", research, "Labs");
        ContactActions.addDepartment(backend, "Acme", null, "Sales");
        ContactActions.addMember(backend, "13800000002", research, "Engineer");
        ContactActions.addMember(backend, "13800000003", research, "Director");
        // Cy is both a member and the head of Research, so Research counts two people (Bob and Cy)
        // in the picker tests.
        ContactActions.addHead(backend, research, "13800000003");
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Waits for the condition, letting the screen's delayed steps run. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        SignIn.waitFor(() -> {
            // Each poll advances the main looper by 100 ms of simulated time, so posted and
            // delayed runnables run before the condition is checked again.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return done.getAsBoolean();
        });
    }

    static NavOrgNewActivity open(Intent intent) throws Exception {
        // setup() runs the activity through create, start and resume; the rows come from the
        // backend and are not there yet when it returns, hence the wait.
        NavOrgNewActivity screen = Robolectric.buildActivity(NavOrgNewActivity.class, intent).setup().get();
        waitFor(() -> screen.orgListAdapter.getCount() > 0);
        return screen;
    }

    /** The names of the list's rows, people and departments. */
    static List<String> rows(NavOrgNewActivity screen) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < screen.orgListAdapter.getCount(); i++) {
            Object item = screen.orgListAdapter.getItem(i);
            // Every row is either an Org or a Person; a row of any other type would throw a
            // ClassCastException here.
            names.add(item instanceof Org ? ((Org) item).getName() : ((Person) item).name);
        }
        return names;
    }

    static void tapRow(NavOrgNewActivity screen, String name) {
        // If the name is absent, indexOf gives -1 and the click lands on the position just before
        // the first row.
        int i = rows(screen).indexOf(name);
        // ListView positions count header views but adapter indexes do not, so the header count is
        // added; for example, with one header, row 0 is clicked at position 1.
        screen.orgListView.performItemClick(null, i + screen.orgListView.getHeaderViewsCount(), i);
    }

    @Test
    public void browsesDownToADepartmentAndAPerson() throws Exception {
        SignIn.signIn("13800000001", "secret1");
        NavOrgNewActivity screen = open(new Intent().putExtra("partnerType", 0));
        // Labs sits under Research and Ann belongs to no department, so the root shows only the
        // two top departments, and the department strip stays hidden there.
        assertEquals("[Research, Sales]", rows(screen).toString());
        assertEquals(View.GONE, screen.departmentList.getVisibility());

        tapRow(screen, "Research");
        waitFor(() -> rows(screen).contains("Bob Ray"));
        // Cy is not among the rows even though he is a Research member; the header adapter holds
        // one item instead, and after one step down the department strip holds two entries.
        assertEquals("[Bob Ray, Labs]", rows(screen).toString());
        assertEquals(1, screen.headerAdapter.getItemCount());
        assertEquals(View.VISIBLE, screen.departmentList.getVisibility());
        assertEquals(2, screen.departmentAdapter.getItemCount());

        tapRow(screen, "Bob Ray");
        Intent profile = SignIn.nextStarted(screen, UserInfoFragmentActivity.class);
        assertEquals("Bob Ray", profile.getStringExtra("userName"));

        // Back goes up one level instead of closing the screen, restoring the root rows and hiding
        // the strip again.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("[Research, Sales]", rows(screen).toString());
        assertEquals(View.GONE, screen.departmentList.getVisibility());
    }

    private NavOrgNewActivity openResearch(Intent intent) throws Exception {
        NavOrgNewActivity screen = open(intent);
        tapRow(screen, "Research");
        // Waiting on the count alone is not enough, because the root already has two rows;
        // currentOrgName shows the screen has moved to Research.
        waitFor(() -> "Research".equals(screen.currentOrgName) && screen.orgListAdapter.getCount() > 1);
        return screen;
    }

    @Test
    public void showingTheLastRowLoadsTheNextPageOfPeople() throws Exception {
        for (int i = 10; i < 35; i++) {
            backend.addAccount("138000000" + i, "pw", "Member " + i, "Acme");
            ContactActions.addMember(backend, "138000000" + i, research, "Staff");
        }
        SignIn.signIn("13800000001", "secret1");
        NavOrgNewActivity screen = openResearch(new Intent());
        // Cy heads Research; Bob and the 25 members make 26 people, of whom the first page holds 20.
        assertEquals(21, screen.allPersons.size());
        assertEquals("Labs", rows(screen).get(rows(screen).size() - 1));

        // Asking the adapter for the view of the last row is what starts the next page's load.
        screen.orgListAdapter.getView(screen.orgListAdapter.getCount() - 1, null, screen.orgListView);
        waitFor(() -> screen.allPersons.size() == 27);
        // 27 is the 26 people plus Cy, just as 21 was the first 20 plus Cy; displayList adds the
        // Labs row to make 28.
        assertEquals(27, screen.allPersons.size());
        assertEquals(28, screen.displayList.size());
        screen.orgListAdapter.getView(screen.orgListAdapter.getCount() - 1, null, screen.orgListView);
        // Every person is already loaded, so showing the last row again starts no further load.
        assertEquals(false, screen.isLoading());
    }

    @Test
    public void picksADepartmentAllAtOnceAndHandsThePeopleBack() throws Exception {
        SignIn.signIn("13800000001", "secret1");
        // The extra puts the screen into picking mode, which shows the select-all bar with the
        // department's name and its picked/total count.
        NavOrgNewActivity screen = openResearch(new Intent().putExtra("intent_is_from_person_select", true));
        assertEquals(View.VISIBLE, screen.selectAllLayout.getVisibility());
        assertEquals("Research", screen.groupTitle.getText().toString());
        assertEquals("(0/2)", screen.selectCount.getText().toString());

        screen.selectAllLayout.performClick();
        assertEquals("(2/2)", screen.selectCount.getText().toString());
        Button confirm = screen.findViewById(R.id.confirm_btn);
        // The confirm button carries the same count as the bar, here 2 after select-all.
        assertEquals("OK(2)", confirm.getText().toString());

        // Tapping a person who is already picked unpicks them, so only Cy is left and the count
        // drops to 1 of 2.
        tapRow(screen, "Bob Ray");
        assertEquals("(1/2)", screen.selectCount.getText().toString());
        confirm.performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("[Cy Fox]", names(SelectionCache.getInstance().getSelectedPersons()));
    }

    private static String names(List<Person> people) {
        List<String> names = new ArrayList<>();
        for (Person p : people) {
            names.add(p.name);
        }
        return names.toString();
    }

    /** The root's row of people in no department (Dan), tapped while picking: the picker it asks for. */
    private Intent openNoDepartmentPicker(NavOrgNewActivity screen) throws Exception {
        // This is the ListView's own count, so the footer is included; the last position is the
        // footer, not a data row.
        int last = screen.orgListView.getCount() - 1;
        // ListView.getAdapter returns the adapter that wraps the headers and footers, so this
        // position yields the footer view.
        View footer = screen.orgListView.getAdapter().getView(last, null, screen.orgListView);
        assertEquals(View.VISIBLE, footer.getVisibility());
        footer.performClick();
        return SignIn.nextStarted(screen, CollectionContactActivity.class);
    }

    @Test
    public void picksFromThePeopleInNoDepartment() throws Exception {
        backend.addAccount("13800000004", "secret4", "Dan Poe", "Acme");
        SignIn.signIn("13800000001", "secret1");
        NavOrgNewActivity screen = open(new Intent().putExtra("intent_is_from_person_select", true));
        Intent asked = openNoDepartmentPicker(screen);

        CollectionContactActivity picker = Robolectric.buildActivity(CollectionContactActivity.class, asked).setup().get();
        // Ann, the signed-in user, is also in no department, yet only Dan is listed.
        assertEquals(1, picker.listView.getCount());
        assertEquals("Dan Poe", picker.listView.getItemAtPosition(0));
        picker.listView.setItemChecked(0, true);
        picker.getTitleBar().getTopRightBtn().performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());

        // This hands the picker's result back to the screen the way a finished child activity
        // would, and the screen then finishes with Dan in SelectionCache.
        shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertTrue(screen.isFinishing());
        assertEquals("[Dan Poe]", names(SelectionCache.getInstance().getSelectedPersons()));
    }

    @Test
    public void aForwardConfirmedInThePickerEndsTheWholeFlow() throws Exception {
        backend.addAccount("13800000004", "secret4", "Dan Poe", "Acme");
        SignIn.signIn("13800000001", "secret1");
        NavOrgNewActivity screen = open(new Intent().putExtra("intent_is_from_person_select", true));
        Intent asked = openNoDepartmentPicker(screen);
        CollectionContactActivity picker = Robolectric.buildActivity(CollectionContactActivity.class, asked).setup().get();
        picker.listView.setItemChecked(0, true);

        // currentInstance is a static reference to the picker that was just built; forwardSelected
        // marks its result as ending the whole flow.
        CollectionContactActivity.currentInstance.forwardSelected();
        Intent answer = shadowOf(picker).getResultIntent();
        assertTrue(answer.getBooleanExtra("intent_is_confirm_to_end", false));
        shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, answer);
        assertTrue(screen.isFinishing());
        // The screen passes on the picker's own Intent unchanged as its result.
        assertEquals(answer, shadowOf(screen).getResultIntent());
    }

    @Test
    public void aHeadOpensTheDepartmentGroup() throws Exception {
        // Ann is made a second head of Research next to Cy, which lets her see the title bar's
        // group button.
        ContactActions.addHead(backend, research, "13800000001");
        SignIn.signIn("13800000001", "secret1");
        NavOrgNewActivity screen = openResearch(new Intent());
        Button groupButton = screen.getTitleBar().getTopRightBtn();
        assertEquals(View.VISIBLE, groupButton.getVisibility());
        groupButton.performClick();
        Intent group = SignIn.nextStarted(screen, DepartMentGroupActivity.class);
        assertEquals(research, group.getStringExtra("orgId"));
        assertEquals("Research", group.getStringExtra("orgName"));

        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // After going back to the root the group button is hidden again, so it belongs to the
        // department level only.
        assertEquals(View.GONE, groupButton.getVisibility());
    }
}
