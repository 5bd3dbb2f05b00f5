/*
 * Checks VoteDetailActivity against the BackendServer. A vote is created over HttpSettings after
 * sign-in, then opened either from its status's body screen or directly by vote id. The screen
 * loads later than setup, so the tests poll its voteData field before reading options, counts and
 * the header. The header joins the author's name and the vote text with ": ". Voting with nothing
 * picked only shows a toast; after a pick, the test waits until voteData shows the own choice.
 */
package com.melvenix.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.dornemex.eas.eclite.support.net.HttpSettings;
import com.melvenix.android.ui.fragment.TimeLineBodyFragmentActivity;
import com.melvenix.android.util.ArgKeys;
import com.melvenix.client.R;
import com.melvenix.stubs.BackendServer;
import com.melvenix.testing.SignIn;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** A vote a status carries: its options, voting for one, and the results. */
@RunWith(RobolectricTestRunner.class)
public class VoteDetailTest {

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
    public void openTheVoteFromItsStatusAndVote() throws Exception {
        SignIn.signIn("13800000001", "secret1");
        Map<String, String> p = new HashMap<>();
        p.put("openToken", HttpSettings.openToken);
        p.put("text", "Team lunch on Friday?");
        // Options are separated by '|', which gives three items.
        p.put("items", "Pizza|Sushi|Salad");
        HttpSettings.post("vote/create", p);
        // The same map is reused: text is dropped and category added to read the public timeline,
        // and its first status is taken as the vote's.
        p.remove("text");
        p.put("category", "public");
        JSONArray statuses = HttpSettings.post("statuses/timeline", p).getJSONArray("data");
        JSONObject status = statuses.getJSONObject(0);

        Intent toBody = new Intent().putExtra("TimelineStatusId", status.getString("id"));
        TimeLineBodyFragmentActivity body = Robolectric.buildActivity(TimeLineBodyFragmentActivity.class, toBody)
                .setup().get();
        TextView vote = (TextView) body.findViewById(R.id.timeline_item_vote);
        // The vote link only shows once the status has loaded, so the test waits before clicking
        // it.
        SignIn.waitFor(() -> vote.isShown());
        vote.performClick();
        Intent toVote = shadowOf(body).getNextStartedActivity();

        VoteDetailActivity screen = Robolectric.buildActivity(VoteDetailActivity.class, toVote).setup().get();
        ListView options = (ListView) screen.findViewById(R.id.vote_listView);
        // Both the adapter and voteData must be set before the option count is read.
        SignIn.waitFor(() -> options.getAdapter() != null && screen.voteData != null);
        assertEquals(3, screen.voteData.voteItemList.size());
        assertEquals("Ann Lee: Team lunch on Friday?",
                ((TextView) screen.findViewById(R.id.txtContent)).getText().toString());

        screen.findViewById(R.id.btnVote).performClick();
        assertEquals("Pick an option first", ShadowToast.getTextOfLatestToast());

        // The index skips the header rows, and + 1 picks the second option.
        shadowOf(options).performItemClick(options.getHeaderViewsCount() + 1);
        screen.findViewById(R.id.btnVote).performClick();
        // The server's id for the picked option is awaited in ownItemIdList, which is compared as
        // a plain string.
        SignIn.waitFor(() -> "v1-2".equals(screen.voteData.ownItemIdList));
        assertEquals("v1-2", screen.voteData.ownItemIdList);
        assertEquals(1, screen.voteData.participantCount);
        // Index 1 is the picked option; its count and the participant count both go from 0 to 1.
        assertEquals(1, screen.voteData.voteItemList.get(1).count);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void showsAVoteWhoseTextHasOneHashMark() throws Exception {
        SignIn.signIn("13800000001", "secret1");
        String id = HttpSettings.post("vote/create", Map.of("openToken", HttpSettings.openToken,
                "text", "Lunch in room #5?", "items", "Yes|No")).getJSONObject("data").getString("id");
        VoteDetailActivity screen = Robolectric.buildActivity(VoteDetailActivity.class,
                new Intent().putExtra(ArgKeys.VOTE_ID, id)).setup().get();
        SignIn.waitFor(() -> screen.voteData != null);
        assertEquals("Ann Lee: Lunch in room #5?",
                ((TextView) screen.findViewById(R.id.txtContent)).getText().toString());
    }
}
