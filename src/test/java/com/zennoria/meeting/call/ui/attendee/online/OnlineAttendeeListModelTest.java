/*
 * Drives OnlineAttendeeListModel with a page size of 2 and reads each list it publishes from a
 * blocking queue, waiting for each change. The published order is host, then members asking to
 * speak, then speakers, then the rest, with duplicates dropped; updateOnlineList appends a further
 * page. The later calls change one user's status, hand-raise or presence, and each is read back as
 * one more published change.
 */
package com.zennoria.meeting.call.ui.attendee.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zennoria.meeting.call.request.MeetingCtoModel;
import com.zennoria.meeting.call.request.MeetingUserStatusModel;
import com.zennoria.meeting.call.ui.attendee.AttendeeListChange;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class OnlineAttendeeListModelTest {

    /**
     * Every published change is queued here, and next() takes them in order, one per model call.
     */
    private final LinkedBlockingQueue<AttendeeListChange> changes = new LinkedBlockingQueue<>();

    private static MeetingUserStatusModel user(String id) {
        MeetingUserStatusModel m = new MeetingUserStatusModel();
        m.setUserId(id);
        return m;
    }

    private static List<MeetingUserStatusModel> users(String... ids) {
        List<MeetingUserStatusModel> list = new ArrayList<>();
        for (String id : ids) {
            list.add(user(id));
        }
        return list;
    }

    private static List<String> ids(AttendeeListChange change) {
        List<String> ids = new ArrayList<>();
        for (MeetingUserStatusModel m : change.getList()) {
            ids.add(m.getUserId());
        }
        return ids;
    }

    private AttendeeListChange next() throws InterruptedException {
        // Waits up to 5 s and returns null on timeout, so a change that never comes shows up as a
        // null at its next use.
        return changes.poll(5, TimeUnit.SECONDS);
    }

    @Test
    public void hostFirstThenAskingThenSpeakersThenTheRestPageByPage() throws Exception {
        // Page size 2: a page that comes back full leaves hasMore true.
        OnlineAttendeeListModel model = new OnlineAttendeeListModel(new MeetingCtoModel("m1", "H"), 2);
        model.setOnListChangeListener(changes::add);

        // Worked order: H is host and goes first, A asks, speakers H and B add only B, and the
        // rest B and C add only C; the rest page held 2, equal to the page size, so more may
        // follow.
        model.updateAllLists(users("A"), users("H", "B"), users("B", "C"), user("H"));
        AttendeeListChange first = next();
        assertEquals(Arrays.asList("H", "A", "B", "C"), ids(first));
        assertTrue(first.getHasMore());

        // The last, short page; B is shown already.
        model.updateOnlineList(users("B", "D").subList(1, 2));
        AttendeeListChange second = next();
        assertEquals(Arrays.asList("H", "A", "B", "C", "D"), ids(second));
        assertFalse(second.getHasMore());

        // With no host among the speakers, the given host heads the list.
        model.updateAllLists(users(), users("B"), users(), user("H"));
        // The earlier list is replaced rather than added to: only H and B remain.
        assertEquals(Arrays.asList("H", "B"), ids(next()));

        // The second and third arguments come back as B's mute and speaker values; B sits at index
        // 1 after the host.
        model.updateUserStatus("B", 0, 1, 1);
        MeetingUserStatusModel b = next().getList().get(1);
        assertEquals(0, b.getMute());
        assertEquals(1, b.getSpeaker());
        model.updateApplyMike("B", true);
        assertTrue(next().getList().get(1).getApplyMike());
        // A new object carrying only the id B is enough to remove B.
        model.removeUser(user("B"));
        assertEquals(Arrays.asList("H"), ids(next()));
        // release runs after the last change has been read.
        model.release();
    }
}
