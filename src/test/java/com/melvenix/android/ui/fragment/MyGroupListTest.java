/*
 * Signs in, then creates two groups and a group post through raw HttpSettings calls. It opens the
 * groups screen, waits until both groups are listed, opens the Design group's timeline and checks
 * that it holds the one post. post sends an action with the sign-in token and returns the new
 * object's id, which is used to link the status to its group.
 */
package com.melvenix.android.ui.fragment;

import static com.melvenix.testing.SignIn.nextStarted;
import static com.melvenix.testing.SignIn.signIn;
import static com.melvenix.testing.SignIn.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.dornemex.eas.eclite.support.net.HttpSettings;
import com.melvenix.android.domain.SessionItem;
import com.melvenix.stubs.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/**
 * My groups: the network's groups listed from the server through the local store; one opens its
 * timeline with its posts.
 */
@RunWith(RobolectricTestRunner.class)
public class MyGroupListTest {

    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendServer(18080).start();
        backend.addAccount("13800000001", "secret1", "Ann Li", "Acme");
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * Builds the parameters from alternating keys and values, so keyValues must have even length
     * or reading keyValues[i + 1] throws; it returns the id field of the response's data object.
     */
    private static String post(String action, String... keyValues) throws Exception {
        Map<String, String> p = new HashMap<>();
        p.put("openToken", HttpSettings.openToken);
        for (int i = 0; i < keyValues.length; i += 2) {
            p.put(keyValues[i], keyValues[i + 1]);
        }
        return HttpSettings.post(action, p).getJSONObject("data").optString("id");
    }

    @Test
    public void listsMyGroupsAndOpensOne() throws Exception {
        // Sign-in comes first because post reads HttpSettings.openToken at the moment it runs.
        signIn("13800000001", "secret1");
        String design = post("groups/create", "name", "Design");
        post("groups/create", "name", "Sales");
        // group_id ties this status to the Design group whose id was returned above.
        post("statuses/update", "text", "Logo drafts are in", "group_id", design);

        MyGroupListFragmentActivity screen = Robolectric.buildActivity(MyGroupListFragmentActivity.class).setup().get();
        waitFor(() -> screen.listHolder.adapter.getCount() == 2);
        assertEquals(2, screen.listHolder.adapter.getCount());
        SessionItem first = screen.listHolder.adapter.getItem(0);
        // The test does not rely on the order of the two rows; it picks the Design row by name.
        SessionItem designRow = "Design".equals(first.mName) ? first : screen.listHolder.adapter.getItem(1);

        screen.onItemClick(null, designRow);
        Intent open = nextStarted(screen);
        assertEquals(GroupTimelineActivity.class.getName(), open.getComponent().getClassName());
        GroupTimelineActivity timeline = Robolectric.buildActivity(GroupTimelineActivity.class, open).setup().get();
        // The timeline loads asynchronously, so the test polls until its single post has arrived.
        waitFor(() -> timeline.posts.size() == 1);
        assertEquals("Logo drafts are in", timeline.posts.get(0));
    }
}
