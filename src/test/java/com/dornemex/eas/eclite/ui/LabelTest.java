/*
 * Drives the colleague label list and the label editor under Robolectric, with the signed-in first
 * account owning one label, "Team", that holds the second and third accounts. The list screen is
 * opened with no extra, with searchLabel or with isStartChat. A tap on its first row then opens
 * the editor, returns the label as a result or opens the contact picker, depending on that extra.
 * The editor is opened in SAVE or EDIT mode, passed as the LabelMode's ordinal in the action
 * extra, and its changes are checked on the backend through SearchActions. The home screen test
 * checks that finishing the list into a chat leaves the home activity running.
 */
package com.dornemex.eas.eclite.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.melvenix.android.util.SelectionCache;
import com.melvenix.client.R;
import com.melvenix.stubs.BackendServer;
import com.melvenix.stubs.SearchActions;
import com.melvenix.testing.SignIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

/**
 * The colleague labels: the label list (ColleagueLabelActivity) as the contacts tab and the
 * contact search open it, and the label editor (EditLabelActivity) it opens, against the
 * backend stand-in's labels.
 */
@RunWith(RobolectricTestRunner.class)
public class LabelTest {

    private BackendServer backend;
    /**
     * Id of the "Team" label, expected back as the tagId extra.
     */
    private String team;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendServer(18080).start();
        backend.addAccount("13800000001", "secret1", "Ann Lee", "Acme");
        backend.addAccount("13800000002", "secret2", "Bob Wu", "Acme");
        backend.addAccount("13800000003", "secret3", "Cy Fox", "Acme");
        team = SearchActions.addLabel(backend, "13800000001", "Team", "13800000002", "13800000003");
        SignIn.signIn("13800000001", "secret1");
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private static ColleagueLabelActivity openLabels(Intent intent) throws InterruptedException {
        ColleagueLabelActivity screen = Robolectric.buildActivity(ColleagueLabelActivity.class, intent).setup().get();
        // Waits for the load to fill the adapter, so every test starts with the label's row
        // present.
        SignIn.waitFor(() -> screen.labelAdapter.getItemCount() > 0);
        return screen;
    }

    private static Intent intent(Class<?> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    private static View row(RecyclerView list, int position) {
        // RecyclerView creates view holders only during layout, so the list is measured and laid
        // out at 480 by 800 first; otherwise findViewHolderForAdapterPosition would find no
        // holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void clickDialog(int button) {
        // Clicks one button of the latest alert dialog, then idles the main looper so the work the
        // click posted runs before the test checks.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void theContactsTabListsLabelsAndOpensOneToEdit() throws Exception {
        ColleagueLabelActivity screen = openLabels(intent(ColleagueLabelActivity.class));
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.labelRecyclerView);
        // The row shows the label's name followed by its member count, 2 here.
        assertEquals("Team (2)", ((android.widget.TextView) row(list, 0).findViewById(R.id.label_name)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_empty_view).getVisibility());

        row(list, 0).performClick();
        Intent edit = SignIn.nextStarted(screen);
        assertEquals(EditLabelActivity.class.getName(), edit.getComponent().getClassName());
        // EDIT mode travels as the enum's ordinal, together with the label's id and name.
        assertEquals(EditLabelActivity.LabelMode.EDIT.ordinal(), edit.getIntExtra("action", -1));
        assertEquals(team, edit.getStringExtra("tagId"));
        assertEquals("Team", edit.getStringExtra("label_name"));
    }

    @Test
    public void theContactSearchGetsThePickedLabelBack() throws Exception {
        ColleagueLabelActivity screen = openLabels(intent(ColleagueLabelActivity.class).putExtra("searchLabel", true));
        row((RecyclerView) screen.findViewById(R.id.labelRecyclerView), 0).performClick();
        // With searchLabel the tap does not open the editor; the list finishes with RESULT_OK and
        // returns the id as tagId and the name as tagName.
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(team, shadowOf(screen).getResultIntent().getStringExtra("tagId"));
        assertEquals("Team", shadowOf(screen).getResultIntent().getStringExtra("tagName"));
    }

    @Test
    public void pickingByLabelOffersTheLabelsColleagues() throws Exception {
        ColleagueLabelActivity screen = openLabels(intent(ColleagueLabelActivity.class).putExtra("isStartChat", true));
        row((RecyclerView) screen.findViewById(R.id.labelRecyclerView), 0).performClick();
        Intent picker = SignIn.nextStarted(screen);
        assertEquals(CollectionContactActivity.class.getName(), picker.getComponent().getClassName());
        // With isStartChat the tap opens CollectionContactActivity and leaves the label's two
        // members, in order, in SelectionCache for it.
        assertEquals(Arrays.asList("Bob Wu", "Cy Fox"), names(SelectionCache.getInstance().getLabelPersons()));
    }

    @Test
    public void deletingALabelFromItsMenuLeavesTheEmptyList() throws Exception {
        ColleagueLabelActivity screen = openLabels(intent(ColleagueLabelActivity.class));
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.labelRecyclerView);
        row(list, 0).performLongClick();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        ListView items = menu.getListView();
        // Long-press menu item 0 is the delete entry here; it asks for confirmation before the
        // label goes.
        items.performItemClick(null, 0, 0);
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        SignIn.waitFor(() -> screen.labelAdapter.getItemCount() == 0);
        assertEquals(0, screen.labelAdapter.getItemCount());
        // An empty list shows ll_empty_view, and the backend then holds no labels for the account.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_empty_view).getVisibility());
        assertEquals(Collections.emptyList(), SearchActions.labelNames(backend, "13800000001"));
    }

    @Test
    public void aLabelsMenuStartsAGroupChatWithItsColleagues() throws Exception {
        // The home activity is set up first; it must still be alive after the label screen
        // finishes into the chat, and it is torn down at the end.
        org.robolectric.android.controller.ActivityController<HomeMainFragmentActivity> homeScreen =
                Robolectric.buildActivity(HomeMainFragmentActivity.class).setup();
        HomeMainFragmentActivity home = homeScreen.get();
        ColleagueLabelActivity screen = openLabels(intent(ColleagueLabelActivity.class));
        row((RecyclerView) screen.findViewById(R.id.labelRecyclerView), 0).performLongClick();
        // Menu item 1 starts a group chat with the label's colleagues.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        Intent chat = SignIn.nextStarted(screen, ChatActivity.class);
        // The chat title joins all three names with the signed-in account first, and a non-empty
        // group id is set.
        assertEquals("Ann Lee, Bob Wu, Cy Fox", chat.getStringExtra("title"));
        assertTrue(chat.getStringExtra("groupId").length() > 0);
        assertTrue(screen.isFinishing());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(false, home.isFinishing());
        homeScreen.pause().stop().destroy();
    }

    @Test
    public void aNewLabelNeedsANameThenIsSaved() throws Exception {
        EditLabelActivity editor = Robolectric.buildActivity(EditLabelActivity.class, intent(EditLabelActivity.class)
                .putExtra("action", EditLabelActivity.LabelMode.SAVE.ordinal())).setup().get();
        // In SAVE mode with no name, the title bar's save button starts disabled.
        assertEquals(false, editor.getTitleBar().getTopRightBtn().isEnabled());
        editor.findViewById(R.id.tv_start_group_label).performClick();
        // Starting a chat from an unsaved label gives a toast; onSaveClicked called directly still
        // reaches the name check and shows the name-required dialog.
        assertEquals(editor.getString(R.string.start_chat_not_label), ShadowToast.getTextOfLatestToast());
        editor.onSaveClicked();
        assertEquals(editor.getString(R.string.label_name_not_null),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        ((EditText) editor.findViewById(R.id.et_label_name)).setText("Friends");
        // Typing a name enables save, and the new label is stored after "Team".
        assertTrue(editor.getTitleBar().getTopRightBtn().isEnabled());
        editor.onSaveClicked();
        SignIn.waitFor(editor::isFinishing);
        assertEquals(Arrays.asList("Team", "Friends"), SearchActions.labelNames(backend, "13800000001"));
    }

    @Test
    public void aLabelIsRenamedThenDeleted() throws Exception {
        EditLabelActivity editor = Robolectric.buildActivity(EditLabelActivity.class, intent(EditLabelActivity.class)
                .putExtra("action", EditLabelActivity.LabelMode.EDIT.ordinal()).putExtra("tagId", team)
                .putExtra("label_name", "Team")).setup().get();
        // Waits until both members are loaded into selectedPersons before editing.
        SignIn.waitFor(() -> editor.personAdapter.getItemCount() == 2);
        assertEquals(Arrays.asList("Bob Wu", "Cy Fox"), names(editor.selectedPersons));

        // The rename is left unsaved when back is pressed; the editor asks whether to save, and
        // confirming stores the new name with the members unchanged.
        editor.findViewById(R.id.tv_label_name_input).performClick();
        ((EditText) editor.findViewById(R.id.et_label_name)).setText("Core");
        editor.onBackPressed();
        assertEquals(editor.getString(R.string.alert_save_edit_label),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        SignIn.waitFor(editor::isFinishing);
        assertEquals(Collections.singletonList("Core"), SearchActions.labelNames(backend, "13800000001"));
        assertEquals(Arrays.asList("Bob Wu", "Cy Fox"), SearchActions.memberNames(backend, team));

        // A second editor on the same id deletes the label once the dialog is confirmed.
        EditLabelActivity again = Robolectric.buildActivity(EditLabelActivity.class, intent(EditLabelActivity.class)
                .putExtra("action", EditLabelActivity.LabelMode.EDIT.ordinal()).putExtra("tagId", team)
                .putExtra("label_name", "Core")).setup().get();
        again.findViewById(R.id.tv_delete_label).performClick();
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        SignIn.waitFor(again::isFinishing);
        assertEquals(Collections.emptyList(), SearchActions.labelNames(backend, "13800000001"));
    }

    @Test
    public void aMemberDroppedInThePickerIsTakenOffTheLabel() throws Exception {
        backend.addAccount("13800000004", "secret4", "Dan Ma", "Acme");
        EditLabelActivity editor = Robolectric.buildActivity(EditLabelActivity.class, intent(EditLabelActivity.class)
                .putExtra("action", EditLabelActivity.LabelMode.EDIT.ordinal()).putExtra("tagId", team)
                .putExtra("label_name", "Team")).setup().get();
        SignIn.waitFor(() -> editor.personAdapter.getItemCount() == 2);
        // Calls onActivityResult directly with request code 35 and a select_ids list that keeps
        // the third account's entry and adds a new PersonDetail for the fourth, leaving out the
        // second.
        com.dornemex.eas.eclite.model.PersonDetail cy = editor.selectedPersons.get(1);
        com.dornemex.eas.eclite.model.PersonDetail dan = new com.dornemex.eas.eclite.model.PersonDetail();
        dan.id = SearchActions.openIdOf(backend, "Dan Ma");
        dan.name = "Dan Ma";
        editor.onActivityResult(35, Activity.RESULT_OK,
                new Intent().putExtra("select_ids", new java.util.ArrayList<>(Arrays.asList(cy, dan))));
        assertEquals(Arrays.asList("Cy Fox", "Dan Ma"), names(editor.personAdapter.getPersons()));

        // Saving replaces the label's members on the server with exactly the picked list.
        editor.onSaveClicked();
        SignIn.waitFor(editor::isFinishing);
        assertEquals(Arrays.asList("Cy Fox", "Dan Ma"), SearchActions.memberNames(backend, team));
    }

    /**
     * Collects the names in list order so whole lists can be compared with assertEquals.
     */
    private static java.util.List<String> names(java.util.List<? extends com.dornemex.eas.eclite.model.Person> people) {
        java.util.List<String> names = new java.util.ArrayList<String>();
        for (com.dornemex.eas.eclite.model.Person p : people) {
            names.add(p.name);
        }
        return names;
    }
}
