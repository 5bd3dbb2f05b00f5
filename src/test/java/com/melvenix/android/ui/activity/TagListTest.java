/*
 * Checks TagListActivity against a backend with one account. The first screen opens with no tags
 * and shows the no-data view and its tip. The test then adds two tags by posting to "tags/add"
 * with the session's openToken and opens a new screen, which lists them in the order they were
 * added.
 */
package com.melvenix.android.ui.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dornemex.eas.eclite.support.net.HttpSettings;
import com.melvenix.android.domain.TagInfo;
import com.melvenix.client.R;
import com.melvenix.stubs.BackendServer;
import com.melvenix.testing.SignIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** The tags screen lists the user's tags from the server, or says there are none. */
@RunWith(RobolectricTestRunner.class)
public class TagListTest {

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
    public void listsTheUsersTagsOrSaysThereAreNone() throws Exception {
        SignIn.signIn("13800000001", "secret1");
        // Opened before any tag exists, so its load finds none.
        TagListActivity empty = Robolectric.buildActivity(TagListActivity.class).setup().get();
        View none = empty.findViewById(R.id.common_nodata_view);
        SignIn.waitFor(() -> none.getVisibility() == View.VISIBLE);
        assertEquals("No tags yet", ((TextView) empty.findViewById(R.id.common_nodata_view_tips)).getText().toString());

        for (String name : new String[]{"Urgent", "Follow up"}) {
            Map<String, String> p = new HashMap<>();
            // HttpSettings.openToken holds the token from the sign-in above, so the tags are added
            // to this account.
            p.put("openToken", HttpSettings.openToken);
            p.put("name", name);
            HttpSettings.post("tags/add", p);
        }
        // A new screen is built because the first one loaded its list before the tags existed.
        TagListActivity screen = Robolectric.buildActivity(TagListActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.common_list_view);
        SignIn.waitFor(() -> list.getCount() == 2);
        // The two tags appear in the order they were posted.
        assertEquals("Urgent", ((TagInfo) list.getItemAtPosition(0)).tagName);
        assertEquals("Follow up", ((TagInfo) list.getItemAtPosition(1)).tagName);
        // With tags present, the no-data view stays hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.common_nodata_view).getVisibility());
    }
}
