/*
 * Exercises the inbox screen, whose categories are InboxFragment instances, one visible at a time.
 * Items are seeded through MessageActions with times offset from T0. open signs in and waits until
 * a visible fragment has stopped refreshing, and shown finds that fragment again after each
 * switch. The tests cover ordering, switching to mentions, opening an entry and marking it read,
 * the empty view, and paging with the footer state.
 */
package com.melvenix.android.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.melvenix.android.ui.view.LoadMoreFooter;
import com.melvenix.client.R;
import com.melvenix.stubs.BackendServer;
import com.melvenix.stubs.MessageActions;
import com.melvenix.testing.SignIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The inbox (InboxFragmentActivity with its InboxFragment per category) against the backend
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class InboxTest {

    /**
     * Base time for seeded items; only the offsets added to it matter, since they decide which
     * item is newest.
     */
    private static final long T0 = 1700000000000L;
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

    /**
     * Returns the first InboxFragment that is currently visible, or null while none is.
     */
    private InboxFragment shown(InboxFragmentActivity screen) {
        for (android.support.v4.app.Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof InboxFragment && f.isVisible()) {
                return (InboxFragment) f;
            }
        }
        return null;
    }

    /**
     * Tests seed their items before calling this, so the first load already sees them; the wait
     * ends once that load's refresh spinner is off.
     */
    private InboxFragmentActivity open() throws Exception {
        SignIn.signIn("13800000001", "secret1");
        InboxFragmentActivity screen = Robolectric.buildActivity(InboxFragmentActivity.class).setup().get();
        SignIn.waitFor(() -> shown(screen) != null && !shown(screen).pullToRefreshLayout.isRefreshing());
        return screen;
    }

    private static int rows(InboxFragment f) {
        return f.adapter.getCount();
    }

    @Test
    public void listsFiltersAndOpensAnEntry() throws Exception {
        MessageActions.addInboxItem(backend, "13800000001", "Comment", "Bob", "Nice photo", T0);
        MessageActions.addInboxItem(backend, "13800000001", "Metion", "Cat", "@Ann see this", T0 + 1000);
        MessageActions.addInboxItem(backend, "13800000001", "Comment", "Dan", "Agreed", T0 + 2000);
        InboxFragmentActivity screen = open();
        InboxFragment all = shown(screen);
        // All three items appear in the first category whatever their type, and the no-data view
        // stays hidden.
        SignIn.waitFor(() -> rows(all) == 3);
        assertEquals(3, rows(all));
        assertEquals(View.GONE, all.getView().findViewById(R.id.fag_nodata_view).getVisibility());
        // newest first
        View first = all.adapter.getView(0, null, all.listView);
        // Adapter position 0 holds the item with the largest offset, T0 + 2000.
        assertEquals("Agreed", ((TextView) first.findViewById(R.id.inbox_item_content)).getText().toString());

        // Clicking the category label switches to another fragment; the wait needs a different
        // visible fragment holding the one mention, and the label then reads Mentions.
        screen.findViewById(R.id.tv_inbox_tiji).performClick();
        SignIn.waitFor(() -> shown(screen) != all && shown(screen) != null && rows(shown(screen)) == 1);
        InboxFragment mentions = shown(screen);
        assertEquals(1, rows(mentions));
        assertEquals("Mentions", ((TextView) screen.findViewById(R.id.tv_inbox_tiji)).getText().toString());

        ListView list = mentions.listView;
        // Position getHeaderViewsCount() is the first data row, whatever headers the list has.
        list.performItemClick(list, list.getHeaderViewsCount(), 0);
        Intent opened = SignIn.nextStarted(screen);
        assertEquals("com.melvenix.android.ui.fragment.TimeLineBodyFragmentActivity", opened.getComponent().getClassName());
        // The opened entry's status id travels in the TimelineStatusId extra.
        assertEquals("s2", opened.getStringExtra("TimelineStatusId"));
        // Marking the entry read happens after the click, so the test polls the first cursor row
        // until it is no longer unread.
        SignIn.waitFor(() -> !com.melvenix.android.domain.InboxItem.fromCursor(moveFirst(mentions)).isUnRead());
        assertTrue(!com.melvenix.android.domain.InboxItem.fromCursor(moveFirst(mentions)).isUnRead());
    }

    /**
     * Moves the adapter's own cursor to its first row and returns it, so each call changes the
     * cursor position the adapter shares.
     */
    private static android.database.Cursor moveFirst(InboxFragment f) {
        android.database.Cursor c = f.adapter.getCursor();
        c.moveToFirst();
        return c;
    }

    @Test
    public void emptyInboxShowsTheNoDataView() throws Exception {
        InboxFragmentActivity screen = open();
        InboxFragment all = shown(screen);
        // With nothing seeded, the first category shows its no-data view once loading ends.
        SignIn.waitFor(() -> all.getView().findViewById(R.id.fag_nodata_view).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, all.getView().findViewById(R.id.fag_nodata_view).getVisibility());
    }

    @Test
    public void scrollingToTheEndLoadsTheOlderPageThenEnds() throws Exception {
        // Twenty-five items: the first load shows 20 of them, leaving five for the next page.
        for (int i = 0; i < 25; i++) {
            MessageActions.addInboxItem(backend, "13800000001", "Comment", "Bob", "c" + i, T0 + i * 1000L);
        }
        InboxFragmentActivity screen = open();
        InboxFragment all = shown(screen);
        SignIn.waitFor(() -> rows(all) == 20);
        assertEquals(20, rows(all));
        // The footer must be idle, with the first load finished, before the simulated scroll, so
        // the scroll is not handled during that load.
        SignIn.waitFor(() -> all.footerView.getState() == LoadMoreFooter.FooterState.Idle);

        // The listener is given a ListView whose last visible position is its last index, so an
        // idle scroll state looks like reaching the end and starts loading the older page.
        new InboxScrollListener(all).onScrollStateChanged(new ListView(screen) {
            @Override
            public int getLastVisiblePosition() {
                return getCount() - 1;
            }
        }, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        SignIn.waitFor(() -> rows(all) == 25);
        assertEquals(25, rows(all));
        // After the remaining five items arrive, the footer switches to TheEnd.
        SignIn.waitFor(() -> all.footerView.getState() == LoadMoreFooter.FooterState.TheEnd);
        assertEquals(LoadMoreFooter.FooterState.TheEnd, all.footerView.getState());
    }
}
