/*
 * Opens SelectLocationActivity as the chat screen does, with "come_from" set to "DM", and waits
 * until three nearby places are listed. The title bar's OK button appears only after a place is
 * tapped. Pressing OK finishes with RESULT_OK and returns the chosen place's name and latitude.
 */
package com.melvenix.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.melvenix.client.R;
import com.melvenix.testing.SignIn;
import com.zenleMex.checkin.testing.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Picking a place to send in a chat on SelectLocationActivity, as the chat screen opens it
 * ("come_from" DM): the places around the device are listed, and the chosen one goes back.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectLocationActivityTest {

    @Test
    public void chosenPlaceNearTheDeviceGoesBackToTheChat() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectLocationActivity.class)
                .putExtra("come_from", "DM");
        SelectLocationActivity screen = Robolectric.buildActivity(SelectLocationActivity.class, intent).setup().get();
        // Views.withText finds the title bar view whose text is "OK".
        View send = Views.withText(screen.mTitleBar, "OK");
        assertEquals(View.INVISIBLE, send.getVisibility());
        ListView list = (ListView) screen.findViewById(R.id.list_address);
        SignIn.waitFor(() -> screen.addresses != null && screen.addresses.size() == 3);
        assertEquals(3, screen.addresses.size());
        assertEquals(View.GONE, screen.findViewById(R.id.loadingLayout).getVisibility());

        // Position 2 is the third place in the list.
        list.performItemClick(null, 2, 2);
        assertEquals(View.VISIBLE, send.getVisibility());
        send.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        // The default passed here is true, so the assertion passes only if the result sets
        // "delete" to false.
        assertFalse(result.getBooleanExtra("delete", true));
        assertEquals("Science Park Metro Station", result.getStringExtra("address"));
        // With a default of 0 and a tolerance of 1e-6, a missing or rounded latitude fails.
        assertEquals(22.5419, result.getDoubleExtra("mLat", 0), 1e-6);
    }
}
