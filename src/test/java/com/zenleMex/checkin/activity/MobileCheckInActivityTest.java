/*
 * Checks the sign-in screen end to end against a local BackendServer holding one account. After
 * setup the screen fills its place label, a three-row nearby list and today's sign-in summary, and
 * the test waits for all three together before asserting. A first sign-in, made while no check
 * point is saved, is reported as outside the check points. A point is then saved straight through
 * HttpSettings.post with the signed-in openToken, a nearby row is tapped to change the place, and
 * the second sign-in must name that point in the state label, the latest toast and the summary's
 * last line.
 */
package com.zenleMex.checkin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

/**
 * Signs in at work on MobileCheckInActivity, as the light-app bridge opens it: the screen locates
 * the device, lists the places near it, and the server records each sign-in at a check point
 * whose range holds the place, or outside them all.
 */
@RunWith(RobolectricTestRunner.class)
public class MobileCheckInActivityTest {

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
     * Reads a TextView's text by id on this screen; a wrong id throws rather than returning empty
     * text.
     */
    private static String text(MobileCheckInActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void signsInOutsideThenAtTheCheckPointThatHoldsThePlace() throws Exception {
        SignIn.signIn("13800000001", "secret1");
        MobileCheckInActivity screen = Robolectric.buildActivity(MobileCheckInActivity.class).setup().get();
        // All three conditions are awaited together because the views are filled separately after
        // setup.
        SignIn.waitFor(() -> text(screen, R.id.tv_checkin_place).length() > 0
                && ((ListView) screen.findViewById(R.id.lv_checkin_nearby)).getCount() == 3
                && text(screen, R.id.tv_checkin_signs).length() > 0);
        assertEquals("Melvenix Tower", text(screen, R.id.tv_checkin_place));
        assertEquals(3, ((ListView) screen.findViewById(R.id.lv_checkin_nearby)).getCount());
        assertEquals("No sign-in today", text(screen, R.id.tv_checkin_signs));

        screen.findViewById(R.id.btn_checkin_sign).performClick();
        SignIn.waitFor(() -> text(screen, R.id.tv_checkin_state).startsWith("Signed"));
        assertTrue(text(screen, R.id.tv_checkin_state), text(screen, R.id.tv_checkin_state)
                .endsWith("outside the check points, Melvenix Tower"));

        // The point goes in through the HTTP API rather than the UI; its offset of 200 is the
        // range the tapped place must fall within.
        Map<String, String> point = new HashMap<>();
        point.put("openToken", HttpSettings.openToken);
        point.put("positionName", "Head office");
        point.put("address", "18 Keji Road, Nanshan");
        point.put("lat", "22.5410");
        point.put("lng", "113.9340");
        point.put("offset", "200");
        HttpSettings.post("attendance/point/save", point);

        // A tapped nearby place is where the next sign-in is: the canteen lies 160 m from the
        // point, just inside its range.
        ListView nearby = (ListView) screen.findViewById(R.id.lv_checkin_nearby);
        // Row 1 of the nearby list becomes the place for the next sign-in.
        nearby.performItemClick(null, 1, 1);
        assertEquals("Hi-Tech Park Canteen", text(screen, R.id.tv_checkin_place));
        screen.findViewById(R.id.btn_checkin_sign).performClick();
        SignIn.waitFor(() -> text(screen, R.id.tv_checkin_state).endsWith("Head office"));
        assertTrue(text(screen, R.id.tv_checkin_state), text(screen, R.id.tv_checkin_state).endsWith(", Head office"));
        assertEquals(text(screen, R.id.tv_checkin_state), ShadowToast.getTextOfLatestToast());
        // The summary holds one sign-in per line, so two lines mean both sign-ins are listed, the
        // newer one last.
        SignIn.waitFor(() -> text(screen, R.id.tv_checkin_signs).split("\n").length == 2);
        assertTrue(text(screen, R.id.tv_checkin_signs).endsWith("Head office"));
    }
}
