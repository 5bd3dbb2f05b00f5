/*
 * Exercises the status timeline end to end against a local stub backend. The cases are writing a
 * status from the home screen's timeline tab, refreshing, then opening it to comment and like,
 * following a status's location to the map screen, loading an unknown status id, and checking
 * receiver cleanup when the detail screen is destroyed. Results load asynchronously, so every
 * check on loaded data first goes through SignIn.waitFor. Started activities are only recorded by
 * Robolectric, so the tests take each recorded intent and build the next screen from it by hand.
 */
package com.melvenix.android.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melvenix.android.domain.Status;
import com.melvenix.android.ui.activity.StatusDetailsActivity;
import com.melvenix.android.ui.activity.StatusEditing;
import com.melvenix.android.ui.activity.StatusNewActivity;
import com.melvenix.client.R;
import com.melvenix.stubs.BackendServer;
import com.melvenix.testing.SignIn;
import com.zenleMex.checkin.testing.Views;

import com.dornemex.eas.eclite.support.net.HttpSettings;
import com.melvenix.android.ui.activity.StatusMapActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/**
 * The home timeline: a status written from the timeline tab shows after a refresh; opened, it
 * takes a comment and a like, which its counts and comment list show.
 */
@RunWith(RobolectricTestRunner.class)
public class TimelineTest {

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
     * ListView.getCount includes header and footer views, so both are subtracted; for example a
     * count of 3 with one header and one footer means one status.
     */
    private static int statuses(ListView list) {
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void writeRefreshOpenCommentAndLike() throws Exception {
        SignIn.signIn("13800000001", "secret1");
        HomeMainFragmentActivity home = Robolectric.buildActivity(HomeMainFragmentActivity.class).setup().get();
        // Index 3 selects the timeline tab, which the fragment manager then holds under the tag
        // tab3; idling the main looper runs the pending transaction so the lookup finds it.
        home.changeFragment(3);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        TimeLineFragment timeline = (TimeLineFragment) home.getSupportFragmentManager().findFragmentByTag("tab3");
        ListView list = (ListView) timeline.getView().findViewById(R.id.listView);
        // An empty timeline shows the no-data view once its first load is done, which is the
        // signal that the zero count below is not read too early.
        SignIn.waitFor(() -> timeline.getView().findViewById(R.id.fag_nodata_view).getVisibility() == View.VISIBLE);
        assertEquals(0, statuses(list));

        // A null view is passed, so the timeline's onClick must open the status editor without
        // looking at the view.
        timeline.onClick(null);
        Intent toEditor = SignIn.nextStarted(home, StatusNewActivity.class);
        // StatusEditing.write posts the given text the way the editor would, using the intent the
        // timeline started.
        StatusEditing.write(toEditor, "Shipping the release today #release#");

        // The new status is not listed until a refresh reloads the list.
        timeline.onRefresh();
        SignIn.waitFor(() -> statuses(list) == 1);
        // The first status sits right after the header rows, so its position equals the header
        // count.
        Status first = (Status) list.getItemAtPosition(list.getHeaderViewsCount());
        assertEquals("Shipping the release today #release#", first.text);
        assertEquals("Ann Lee", first.user.screenName);

        shadowOf(list).performItemClick(list.getHeaderViewsCount());
        Intent toDetails = SignIn.nextStarted(home, StatusDetailsActivity.class);
        // The built StatusDetailsActivity is held as a TimeLineBodyFragmentActivity, so it must
        // extend that class for this line to compile.
        TimeLineBodyFragmentActivity details = Robolectric.buildActivity(StatusDetailsActivity.class, toDetails).setup().get();
        assertTrue(Views.withText(details.getTitleBar(), "Status") != null);
        assertEquals("Shipping the release today #release#",
                ((TextView) details.findViewById(R.id.timeline_item_text)).getText().toString());

        details.findViewById(R.id.timeline_footer_comment).performClick();
        Intent toComment = shadowOf(details).getNextStartedActivity();
        // The comment editor is launched with mode 1 on its intent.
        assertEquals(1, toComment.getIntExtra("mode", 0));
        StatusEditing.write(toComment, "Good luck");
        SignIn.waitFor(() -> details.commentList.size() == 1);
        assertEquals("Good luck", details.commentList.get(0).text);
        // The comment also reloads the status; its answer would put back the count from before the like.
        SignIn.waitFor(() -> details.statusData.replyCount == 1);

        // This click comes only after replyCount has reached 1, so the like's update is the last
        // write to the status counts.
        details.findViewById(R.id.timeline_footer_like).performClick();
        SignIn.waitFor(() -> details.statusData.likeCount == 1);
        TextView likes = (TextView) details.findViewById(R.id.timeline_header_like);
        // The header labels take the form 'Likes n' and 'Comments n', and must show the one like
        // and one comment.
        assertEquals("Likes 1", likes.getText().toString());
        TextView comments = (TextView) details.findViewById(R.id.timeline_header_comment);
        assertEquals("Comments 1", comments.getText().toString());
        assertTrue(details.statusData.liked);
    }

    @Test
    public void aStatusPlaceOpensOnTheMap() throws Exception {
        SignIn.signIn("13800000001", "secret1");
        // The status is posted straight through the HTTP helper, which lets it carry exact
        // coordinates and an address.
        Map<String, String> post = new HashMap<>();
        post.put("openToken", HttpSettings.openToken);
        post.put("text", "At the office");
        post.put("lat", "31.2304");
        post.put("long", "121.4737");
        post.put("address", "88 Century Avenue");
        JSONObject answer = HttpSettings.post("statuses/update", post);
        // The detail screen gets the new status's id from the data object of the post's answer,
        // under the TimelineStatusId extra.
        Intent intent = new Intent().putExtra("TimelineStatusId", answer.getJSONObject("data").getString("id"));
        TimeLineBodyFragmentActivity body = Robolectric.buildActivity(TimeLineBodyFragmentActivity.class, intent)
                .setup().get();
        TextView place = (TextView) body.findViewById(R.id.timeline_item_location);
        // The location view is filled only after the status loads, so the wait needs both
        // visibility and non-empty text.
        SignIn.waitFor(() -> place.getVisibility() == View.VISIBLE && place.getText().length() > 0);
        assertEquals("88 Century Avenue", place.getText().toString());

        place.performClick();
        Intent toMap = shadowOf(body).getNextStartedActivity();
        StatusMapActivity map = Robolectric.buildActivity(StatusMapActivity.class, toMap).setup().get();
        assertEquals("88 Century Avenue",
                ((TextView) map.findViewById(R.id.accurate_location_information_txt)).getText().toString());
        // The map intent carries the coordinates as doubles under mLat and mLon, compared within
        // 1e-9.
        assertEquals(31.2304, toMap.getDoubleExtra("mLat", 0), 1e-9);
        assertEquals(121.4737, toMap.getDoubleExtra("mLon", 0), 1e-9);
    }

    @Test
    public void aDeletedStatusTellsItCouldNotBeLoaded() throws Exception {
        SignIn.signIn("13800000001", "secret1");
        // Nothing was posted in this test, so id 999 names no status and the load must fail with
        // the 'Couldn't refresh' toast.
        Intent intent = new Intent().putExtra("TimelineStatusId", "999");
        Robolectric.buildActivity(TimeLineBodyFragmentActivity.class, intent).setup();
        SignIn.waitFor(() -> "Couldn't refresh".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Couldn't refresh", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aClosedStatusScreenHearsNoMoreBroadcasts() throws Exception {
        SignIn.signIn("13800000001", "secret1");
        Intent intent = new Intent().putExtra("TimelineStatusId", "999");
        ActivityController<TimeLineBodyFragmentActivity> body =
                Robolectric.buildActivity(TimeLineBodyFragmentActivity.class, intent).setup();
        // Waiting for the failure toast lets the load finish before the screen is torn down.
        SignIn.waitFor(() -> "Couldn't refresh".equals(ShadowToast.getTextOfLatestToast()));
        // The full lifecycle through destroy runs, so any unregistering done in pause, stop or
        // destroy takes place.
        body.pause().stop().destroy();
        // After destroy, no receiver registered on the application may be a
        // StatusBroadcastReceiver; one left behind would still hear status broadcasts for a closed
        // screen.
        for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            assertFalse(wrapper.getBroadcastReceiver() instanceof StatusBroadcastReceiver);
        }
    }
}
