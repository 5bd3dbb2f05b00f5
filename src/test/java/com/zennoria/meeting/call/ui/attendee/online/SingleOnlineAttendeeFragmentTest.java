/*
 * Runs SingleOnlineAttendeeFragment in a FragmentActivity against the Agora classes. The current
 * user logs in and joins channel c1 as host, and 22 more AgoraAPI instances log in as p01 to p22
 * and join the same channel. Each of those records the channel messages and attribute updates it
 * receives in heard, which is how the tests see commands sent from the host's screen. Rows are
 * read through the wrapper's inner OnlineAttendeeAdapter, and the RecyclerView is measured and
 * laid out by hand at 480 by 800 to get row views. tearDown closes the activity and logs every
 * phone and the host out.
 */
package com.zennoria.meeting.call.ui.attendee.online;

import static com.melvenix.testing.SignIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dornemex.eas.eclite.model.CurrentUser;
import com.melvenix.android.ui.agvoice.Agora;
import com.melvenix.android.ui.agvoice.AgoraMessage;
import com.melvenix.android.ui.agvoice.ChannelEvent;
import com.zennoria.meeting.call.R;
import com.zennoria.meeting.call.request.MeetingUserStatusModel;
import com.zennoria.meeting.call.ui.attendee.AttendeeWrapperAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.agora.AgoraAPI;
import io.agora.NativeAgoraAPI;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngineEx;

@RunWith(RobolectricTestRunner.class)
public class SingleOnlineAttendeeFragmentTest {

    private static final String CHANNEL = "c1";
    /**
     * Each phone is keyed by its member id, for example p05, so a test can act as that member.
     */
    private final Map<String, AgoraAPI> phones = new HashMap<>();
    /**
     * Entries are id:content for channel messages and id:name=value for attribute updates, for
     * example p22:disablemic.
     */
    private final List<String> heard = new ArrayList<>();
    private RecyclerView list;
    private AttendeeWrapperAdapter rows;
    private FragmentActivity screen;
    /**
     * Kept so tearDown can pause, stop and destroy the activity; it stays null if a test never
     * reached open().
     */
    private org.robolectric.android.controller.ActivityController<FragmentActivity> controller;

    /** Ann hosts a meeting that 22 others joined, p01 to p22: p03 speaks, p05 raises a hand. */
    @Before
    public void setUp() {
        CurrentUser.get().id = "ann";
        Agora agora = Agora.getInstance();
        agora.init(RuntimeEnvironment.getApplication());
        agora.login("ann");
        // The main looper is idled after each Agora step so queued callbacks run before the next
        // step.
        idle();
        agora.channelJoin(CHANNEL, "Project", "g1", "ann", false);
        idle();
        for (int i = 1; i <= 22; i++) {
            // %02d pads to two digits: 1 becomes p01, while 22 stays p22.
            String id = String.format("p%02d", i);
            phones.put(id, phone(id));
        }
        idle();
        for (Map.Entry<String, AgoraAPI> p : phones.entrySet()) {
            // Only p03 keeps its microphone open; every other phone mutes.
            p.getValue().getMedia().muteLocalAudioStream(!"p03".equals(p.getKey()));
        }
        // p05 writes its own person_p05 attribute with status 2; the grant test later looks for
        // the same attribute with personStatus 0.
        phones.get("p05").channelSetAttr(CHANNEL, "person_p05", new ChannelEvent.PersonMessage("p05", 2).toJson());
        idle();
    }

    @After
    public void tearDown() {
        // controller is null when the test failed before open().
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        for (AgoraAPI phone : phones.values()) {
            phone.channelLeave(CHANNEL);
            phone.logout();
        }
        // The host's session is closed after every phone has left the channel.
        Agora.logout("");
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private AgoraAPI phone(String id) {
        Context ctx = RuntimeEnvironment.getApplication();
        // Each phone gets its own RtcEngineEx with an empty event handler.
        AgoraAPI device = AgoraAPI.getInstanceWithMedia(ctx, "v", RtcEngineEx.create(ctx, "v", new IRtcEngineEventHandler() { }));
        device.callbackSet(new NativeAgoraAPI.CallBack() {
            @Override
            public void onMessageChannelReceive(String channelID, String account, int uid, String msg) {
                // Messages are decoded to their content, so a mute-all request is recorded as, for
                // example, p01:disablemic.
                heard.add(id + ":" + AgoraMessage.fromJson(msg).getContent());
            }

            @Override
            public void onChannelAttrUpdated(String channelID, String name, String value, String action) {
                heard.add(id + ":" + name + "=" + value);
            }
        });
        // Each phone logs in under its own id before joining c1, the host's channel.
        device.login("v", id, "", 0, "phone-" + id);
        device.channelJoin(CHANNEL);
        return device;
    }

    private void open() throws InterruptedException {
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        screen = controller.get();
        screen.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, SingleOnlineAttendeeFragment.Companion.createInstance()).commitNow();
        list = screen.findViewById(R.id.meeting_attendee_list);
        // The list's adapter is the wrapper; row() reaches the real rows through its inner
        // adapter.
        rows = (AttendeeWrapperAdapter) list.getAdapter();
        // Waits for the first asynchronous load of attendees.
        waitFor(() -> rows.getItemCount() > 0);
    }

    /**
     * Returns the model behind a position from the wrapper's inner OnlineAttendeeAdapter.
     */
    private MeetingUserStatusModel row(int position) {
        return ((OnlineAttendeeAdapter) rowsAdapter()).getDatas().get(position);
    }

    private Object rowsAdapter() {
        try {
            // The private field is looked up by the name inner; if it cannot be found or read,
            // every row() call fails with an AssertionError.
            java.lang.reflect.Field f = AttendeeWrapperAdapter.class.getDeclaredField("inner");
            f.setAccessible(true);
            return f.get(rows);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private View shown(int position) {
        // scrollToPosition takes effect at the next layout, so measure and layout run right after;
        // findViewByPosition returns null for a row that was not laid out.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void hostAskingSpeakingThenTheRestPageByPageAndTheHostLetsOneSpeak() throws Exception {
        open();
        assertEquals("Mute all", ((TextView) screen.findViewById(R.id.meeting_attendee_mute_all)).getText().toString());
        // The first page: Ann (host), p05 (asks), p03 (speaks), then the rest of the first 20 members.
        assertEquals(21, rows.getItemCount());
        assertTrue(rows.getHasMore());
        assertEquals("ann", row(0).getUserId());
        assertEquals("p05", row(1).getUserId());
        assertEquals("p03", row(2).getUserId());
        assertEquals("p01", row(3).getUserId());
        // Rows 3 to 5 hold p01, p02 and p04; from row 6 on, row k holds member k because p03 and
        // p05 moved up, so row 19 is p19 and row 20 is p20.
        assertEquals("p19", row(19).getUserId());
        // The host row joins role and mute state; p03 speaks, so its state is empty, and p01 shows
        // muted.
        assertEquals("Host · muted", ((TextView) shown(0).findViewById(R.id.meeting_attendee_state)).getText().toString());
        // Only the asking row has the agree button; on a plain row the lookup gives null, as
        // checked after the grant.
        assertNotNull(shown(1).findViewById(R.id.meeting_attendee_agree));
        assertEquals("", ((TextView) shown(2).findViewById(R.id.meeting_attendee_state)).getText().toString());
        assertEquals("muted", ((TextView) shown(3).findViewById(R.id.meeting_attendee_state)).getText().toString());

        // Scrolled to its end, the list loads the last, short page and stops paging.
        shown(20);
        // Laying out row 20, the last one, loads the next page: p21 and p22 make 23 rows, fewer
        // than a full page of 20, so hasMore turns false.
        waitFor(() -> rows.getItemCount() == 23);
        assertEquals(23, rows.getItemCount());
        assertFalse(rows.getHasMore());
        assertEquals("p22", row(22).getUserId());

        // Ann allows p05 to speak: the grant reaches p05's channel state, the row is a plain one.
        shown(1).findViewById(R.id.meeting_attendee_agree).performClick();
        // The grant is asynchronous; the row's applyMike flag clears once the new status comes
        // back.
        waitFor(() -> !row(1).getApplyMike());
        assertFalse(row(1).getApplyMike());
        // p05's phone sees its person attribute rewritten with personStatus 0, where setUp had set
        // 2.
        assertTrue(heard.stream().anyMatch(h -> h.startsWith("p05:person_p05=") && h.contains("\"personStatus\":0")));
        assertEquals(null, shown(1).findViewById(R.id.meeting_attendee_agree));

        // Mute all asks every phone to mute.
        screen.findViewById(R.id.meeting_attendee_mute_all).performClick();
        // The test waits for the last phone to hear disablemic, then checks the first, so both
        // ends of the member list got the request.
        waitFor(() -> heard.contains("p22:disablemic"));
        assertTrue(heard.contains("p01:disablemic"));
    }

    @Test
    public void rowsFollowMutesAndLeavesAndTheHostsActionsOnOne() throws Exception {
        open();
        // p03 mutes on its own phone, and the host's row follows within the wait.
        phones.get("p03").getMedia().muteLocalAudioStream(true);
        waitFor(() -> row(2).getMute() == 1);
        assertEquals("muted", ((TextView) shown(2).findViewById(R.id.meeting_attendee_state)).getText().toString());

        phones.get("p19").channelLeave(CHANNEL);
        // p19 leaving drops the count from 21 rows to 20.
        waitFor(() -> rows.getItemCount() == 20);
        // Rows above the removed one keep their places: row 18 is p18 both before and after.
        assertEquals("p18", row(18).getUserId());

        // Tapping muted p01 offers the host "Let speak", which grants p01 the word.
        shown(3).performClick();
        idle();
        androidx.fragment.app.DialogFragment actions = (androidx.fragment.app.DialogFragment)
                screen.getSupportFragmentManager().findFragmentByTag("AttendeeActionDialogFragment");
        RecyclerView offered = actions.getDialog().findViewById(R.id.meeting_attendee_actions);
        // The dialog's list is laid out by hand so its first row view exists.
        shown(offered, 0);
        // For a muted member who is not asking, the host is offered exactly one action.
        assertEquals(1, offered.getAdapter().getItemCount());
        View letSpeak = offered.getLayoutManager().findViewByPosition(0);
        assertEquals("Let speak", ((TextView) letSpeak.findViewById(R.id.meeting_item_attendee_action_text)).getText().toString());
        letSpeak.performClick();
        idle();
        assertTrue(heard.stream().anyMatch(h -> h.startsWith("p01:person_p01=") && h.contains("\"personStatus\":0")));
        // Picking the action also removes the dialog fragment.
        assertFalse(actions.isAdded());
    }

    /**
     * Same 480 by 800 measure and layout as shown(int), for the dialog's list, with no scroll.
     */
    private static void shown(RecyclerView view, int position) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }
}
