/*
 * Runs against a local BackendServer on port 18080 with two accounts, signed in as the first. It
 * checks that MeetingPersonSyncHelper fetches an unknown member's PersonDetail in the background
 * and passes it to the callback. Details already fetched fill later lists before the call returns.
 * A forced sync of an id the server doesn't know fills nothing and does not call back. A second
 * test checks VolumeMap's lookup of the current user's volume.
 */
package com.zennoria.meeting.call.ui.main;

import static com.melvenix.testing.SignIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dornemex.eas.eclite.model.CurrentUser;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.melvenix.stubs.BackendServer;
import com.melvenix.stubs.MeetingActions;
import com.melvenix.testing.SignIn;
import com.zennoria.meeting.call.request.MeetingUserStatusModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MeetingPersonSyncHelperTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        // Each test starts its own server, and tearDown stops it so the port is free for the next
        // test.
        backend = new BackendServer(18080).start();
        backend.addAccount("13800000001", "secret1", "Ann Lee", "Acme");
        backend.addAccount("13700000003", "secret3", "Cai Xu", "Elsewhere");
        SignIn.signIn("13800000001", "secret1");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static MeetingUserStatusModel user(String id) {
        MeetingUserStatusModel m = new MeetingUserStatusModel();
        m.setUserId(id);
        return m;
    }

    @Test
    public void unknownMembersAreFetchedOnceAndKnownOnesFilledAtOnce() throws Exception {
        // Looks up the second account's person id on the server, so the synced member is one the
        // server knows.
        String cai = MeetingActions.personId(backend, "13700000003");
        MeetingPersonSyncHelper helper = new MeetingPersonSyncHelper();
        List<List<PersonDetail>> synced = new ArrayList<>();

        MeetingUserStatusModel first = user(cai);
        helper.syncPersonDetails(Collections.singletonList(first), false, synced::add);
        // Nothing is filled before the call returns, because this member's details must first be
        // fetched.
        assertNull(first.getPersonDetail());
        // The callback runs once the fetch is done. waitFor blocks until then.
        waitFor(() -> !synced.isEmpty());
        assertEquals("Cai Xu", synced.get(0).get(0).name);

        // Met now: the next list is filled without asking the server.
        MeetingUserStatusModel again = user(cai);
        helper.syncPersonDetails(Collections.singletonList(again), false, synced::add);
        // This time the model is filled from the helper's cache during the call itself.
        assertEquals("Cai Xu", again.getPersonDetail().name);
        assertEquals("Cai Xu", helper.getPersonDetail(cai).name);

        // Forced, someone nobody knows counts as done and is not asked for again.
        MeetingUserStatusModel nobody = user("nobody");
        helper.syncPersonDetails(Collections.singletonList(nobody), true, synced::add);
        assertNull(nobody.getPersonDetail());
        // The 300 ms sleep gives a fetch time to finish. A size of still one shows that this call
        // never reached the callback.
        Thread.sleep(300);
        assertEquals(1, synced.size());
        helper.release();
    }

    @Test
    public void myVolumeIsFoundUnderTheEnginesOwnKey() {
        // A volume stored under "0" is returned for the current user's id. An unknown or null id
        // gives 0, and the raw "0" key stays in the map.
        VolumeMap volumes = new VolumeMap();
        volumes.put("0", 80);
        volumes.put("other", 30);
        assertEquals(80, volumes.getVolume(CurrentUser.get().id));
        assertEquals(30, volumes.getVolume("other"));
        assertEquals(0, volumes.getVolume("nobody"));
        assertEquals(0, volumes.getVolume(null));
        assertTrue(volumes.containsKey("0"));
    }
}
