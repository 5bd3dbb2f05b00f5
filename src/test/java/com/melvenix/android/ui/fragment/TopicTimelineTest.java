/*
 * Checks the topic timeline screen against a local stub backend. Three statuses are posted and two
 * of them name the topic in #…# form. The screen opened for that topic must then resolve its topic
 * id, list only the two matching statuses and toggle following, showing a toast for each change.
 * The post helper sends statuses over HTTP with the signed-in token, and count leaves header and
 * footer rows out of the list's count.
 */
package com.melvenix.android.ui.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.dornemex.eas.eclite.support.net.HttpSettings;
import com.melvenix.client.R;
import com.melvenix.stubs.BackendServer;
import com.melvenix.testing.SignIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** A topic's timeline: the statuses that name it, and following and unfollowing the topic. */
@RunWith(RobolectricTestRunner.class)
public class TopicTimelineTest {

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
     * A sign-in must come first, since the token is read from HttpSettings at call time.
     */
    private static void post(String text) throws Exception {
        Map<String, String> p = new HashMap<>();
        p.put("openToken", HttpSettings.openToken);
        p.put("text", text);
        HttpSettings.post("statuses/update", p);
    }

    private static int count(ListView list) {
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void listsTheTopicsStatusesAndFollowsIt() throws Exception {
        SignIn.signIn("13800000001", "secret1");
        post("Demo day #release#");
        post("Lunch is served");
        post("Notes are out #release#");

        // The topic is passed without its # marks, with IfMyTopic false, and the footer label is
        // expected to start as Follow.
        Intent intent = new Intent().putExtra("Topic", "release").putExtra("IfMyTopic", false);
        TopicTimelineFragmentActivity screen = Robolectric.buildActivity(TopicTimelineFragmentActivity.class, intent)
                .setup().get();
        TextView attent = (TextView) screen.findViewById(R.id.topic_timeline_footer__tv_attent);
        // The topic id is set asynchronously after startup, so it is polled before being compared.
        SignIn.waitFor(() -> screen.topicId != null);
        assertEquals("t-release", screen.topicId);
        assertEquals("Follow", attent.getText().toString());
        ListView statuses = (ListView) screen.findViewById(R.id.userinfo_timeline_lv);
        // 'Lunch is served' names no topic, so only two of the three posts should appear.
        SignIn.waitFor(() -> count(statuses) == 2);
        assertEquals(2, count(statuses));

        // One footer row both follows and unfollows; each click flips the label, and the toast is
        // checked only after the label has changed.
        screen.findViewById(R.id.topic_timeline_footer_rl_attent).performClick();
        SignIn.waitFor(() -> "Following".equals(attent.getText().toString()));
        assertEquals("Topic followed", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.topic_timeline_footer_rl_attent).performClick();
        SignIn.waitFor(() -> "Follow".equals(attent.getText().toString()));
        assertEquals("Topic unfollowed", ShadowToast.getTextOfLatestToast());
    }
}
