/*
 * Drives the contact search screen in label mode (search_type 1) against a backend on port 18080.
 * The backend holds four accounts in one company and one in another, and the signed-in first
 * account owns a label holding the second and third. open waits until the screen's label list has
 * loaded. names reads result titles from the adapter, and chip lays out the label strip so a chip
 * view exists at a position. The tests cover a label chip narrowed by keyword, a plain name search
 * with an empty result, and a label chosen through the separate label list.
 */
package com.melvenix.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dornemex.eas.eclite.ui.ColleagueLabelActivity;
import com.melvenix.android.model.SearchResultItem;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The contact search (SearchContantsActivity), opened as the contacts tab opens it: by name,
 * and by the user's labels, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchContantsTest {

    private BackendServer backend;
    /**
     * The id the server gave the label, used later to return it as the picker's result.
     */
    private String team;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendServer(18080).start();
        backend.addAccount("13800000001", "secret1", "Ann Lee", "Acme");
        backend.addAccount("13800000002", "secret2", "Bob Wu", "Acme");
        backend.addAccount("13800000003", "secret3", "Cy Fox", "Acme");
        backend.addAccount("13800000004", "secret4", "Dan Fox", "Acme");
        // This account shares the surname but belongs to another company; the fox name search
        // returns only the two same-company matches.
        backend.addAccount("13800000005", "secret5", "Eve Fox", "Other Co");
        team = SearchActions.addLabel(backend, "13800000001", "Team", "13800000002", "13800000003");
        SignIn.signIn("13800000001", "secret1");
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private static SearchContantsActivity open() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchContantsActivity.class)
                .putExtra("search_type", 1);
        SearchContantsActivity screen = Robolectric.buildActivity(SearchContantsActivity.class, intent).setup().get();
        // A non-null labelList shows the labels have arrived from the server.
        SignIn.waitFor(() -> screen.labelList != null);
        return screen;
    }

    private static List<String> names(SearchContantsActivity screen) {
        List<String> names = new ArrayList<String>();
        for (Object item : screen.adapter.getData()) {
            names.add(((SearchResultItem) item).title);
        }
        return names;
    }

    private static View chip(RecyclerView chips, int position) {
        // A RecyclerView makes no item views until it is measured and laid out, so without this
        // findViewHolderForAdapterPosition would return null; 480 by 400 gives the chips room.
        chips.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        chips.layout(0, 0, 480, 400);
        return chips.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void aLabelListsItsColleaguesAndTheKeywordNarrowsThem() throws Exception {
        SearchContantsActivity screen = open();
        assertEquals(View.VISIBLE, screen.searchTypeLayout.getVisibility());
        assertEquals("Team", ((TextView) chip(screen.authorRecycler, 0).findViewById(R.id.label_name)).getText().toString());

        // Tapping the label chip lists its two members, sets the header to the label name and
        // hides the filter row.
        chip(screen.authorRecycler, 0).performClick();
        SignIn.waitFor(() -> screen.adapter.getItemCount() == 2);
        assertEquals(Arrays.asList("Bob Wu", "Cy Fox"), names(screen));
        assertEquals("Team", screen.labelTimeHeader.getText().toString());
        assertEquals(View.GONE, screen.filterPageLayout.getVisibility());

        ((EditText) screen.findViewById(R.id.txtSearchedit)).setText("fox");
        SignIn.waitFor(() -> screen.adapter.getItemCount() == 1);
        assertEquals(Arrays.asList("Cy Fox"), names(screen));
    }

    @Test
    public void aNameSearchFindsColleaguesOrShowsTheEmptyState() throws Exception {
        SearchContantsActivity screen = open();
        ((EditText) screen.findViewById(R.id.txtSearchedit)).setText("fox");
        SignIn.waitFor(() -> screen.adapter.getItemCount() == 2);
        // The name search matches regardless of case, and the subtitle joins the company name and
        // phone number with a space.
        assertEquals(Arrays.asList("Cy Fox", "Dan Fox"), names(screen));
        assertEquals("Acme 13800000003", ((SearchResultItem) screen.adapter.getItem(0)).subtitle);

        ((EditText) screen.findViewById(R.id.txtSearchedit)).setText("zzz");
        SignIn.waitFor(() -> screen.noResultView.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, screen.noResultView.getVisibility());
        assertEquals(0, screen.adapter.getItemCount());
    }

    @Test
    public void aLabelPickedInTheLabelListIsSearched() throws Exception {
        // Ten more labels make eleven in all; the chip at position 10 opens the label picker
        // instead of searching.
        for (int i = 0; i < 10; i++) {
            SearchActions.addLabel(backend, "13800000001", "L" + i);
        }
        SearchContantsActivity screen = open();
        assertEquals(11, screen.labelList.size());
        chip(screen.authorRecycler, 10).performClick();
        Intent picker = SignIn.nextStarted(screen);
        assertEquals(ColleagueLabelActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(true, picker.getBooleanExtra("searchLabel", false));

        // The picker's result is delivered by hand with the label's id and name, and the screen
        // then searches that label as if its chip had been tapped.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("tagId", team).putExtra("tagName", "Team"));
        SignIn.waitFor(() -> screen.adapter.getItemCount() == 2);
        assertEquals(Arrays.asList("Bob Wu", "Cy Fox"), names(screen));
        assertEquals("Team", screen.labelTimeHeader.getText().toString());
    }
}
