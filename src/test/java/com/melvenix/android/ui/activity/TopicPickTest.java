/*
 * Checks the topic picker GetTopicsTimelineActivity against a BackendServer that serves the
 * statuses the test posts. post sends a status through HttpSettings with the current openToken, so
 * each test signs in before posting. The topics written between '#' marks in those texts become
 * the picker's entries. The first test follows the round trip from editor to picker, through the
 * result and back into the editor's text. The second taps the footer row with real touch events
 * and expects the picker to stay open.
 */
package com.melvenix.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dornemex.eas.eclite.support.net.HttpSettings;
import com.melvenix.android.model.TopicItem;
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
import java.util.concurrent.TimeUnit;

/**
 * Picking a topic for a new status: the editor opens the topic list, which shows the network's
 * topics, the most used first; typing filters them, and the picked one goes into the text.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicPickTest {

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

    private static void post(String text) throws Exception {
        Map<String, String> p = new HashMap<>();
        p.put("openToken", HttpSettings.openToken);
        p.put("text", text);
        // The status goes straight to the server's statuses/update call, bypassing any screen, so
        // it exists before the picker loads.
        HttpSettings.post("statuses/update", p);
    }

    private static int topics(ListView list) {
        // Counts topic rows only. Example: one header, two topics and one footer give getCount 4,
        // and 4 - 1 - 1 = 2.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void pickATopicIntoTheStatus() throws Exception {
        SignIn.signIn("13800000001", "secret1");
        post("Kick-off #planning#");
        // release is tagged twice and planning once, so release must come first in a list ordered
        // by use.
        post("Demo day #release#");
        post("Tagged again #release#");

        StatusNewActivity editor = Robolectric.buildActivity(StatusNewActivity.class).setup().get();
        EditText text = (EditText) editor.findViewById(R.id.status_new_content);
        text.setText("Ready ");
        // The caret is placed at the end, so the picked topic is expected right after "Ready ".
        text.setSelection(text.length());
        editor.findViewById(R.id.status_new_topic).performClick();
        // This Intent both opens the picker and is later paired with its result through
        // receiveResult.
        Intent toTopics = shadowOf(editor).getNextStartedActivity();

        GetTopicsTimelineActivity screen = Robolectric.buildActivity(GetTopicsTimelineActivity.class, toTopics)
                .setup().get();
        ListView list = (ListView) screen.findViewById(R.id.listView);
        SignIn.waitFor(() -> topics(list) == 2);
        // The first topic sits right after the header rows, so the header count is its index.
        assertEquals("release", ((TopicItem) list.getItemAtPosition(list.getHeaderViewsCount())).getName());

        // The filter is checked with no wait after the text change, leaving only planning.
        screen.searchEdit.setText("plan");
        assertEquals(1, topics(list));
        shadowOf(list).performItemClick(list.getHeaderViewsCount());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent picked = shadowOf(screen).getResultIntent();
        assertEquals("#planning#", picked.getStringExtra("topic"));

        // Feeding the picker's result back shows the editor inserting "#planning#" at the caret,
        // which gives "Ready #planning#".
        shadowOf(editor).receiveResult(toTopics, Activity.RESULT_OK, picked);
        assertEquals("Ready #planning#", text.getText().toString());
    }

    @Test
    public void tappingTheFooterRowPicksNothing() throws Exception {
        SignIn.signIn("13800000001", "secret1");
        post("Kick-off #planning#");

        GetTopicsTimelineActivity screen = Robolectric.buildActivity(GetTopicsTimelineActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.listView);
        SignIn.waitFor(() -> topics(list) == 1);
        // Measuring and laying out at 480 by 2000 gives the rows real positions, so the footer has
        // a top and a height to aim a touch at.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        // getChildAt indexes visible children, so the footer's adapter position (the last one) is
        // shifted by the first visible position.
        View footer = list.getChildAt(list.getCount() - 1 - list.getFirstVisiblePosition());
        float y = footer.getTop() + footer.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, form a tap that goes through the list's
        // own touch handling.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, y, 0));
        // Idling a second lets any posted click handling run before the test checks that the
        // picker did not finish.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertFalse(screen.isFinishing());
    }
}
