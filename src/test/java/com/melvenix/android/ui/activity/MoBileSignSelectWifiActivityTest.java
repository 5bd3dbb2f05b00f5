/*
 * Hands MoBileSignSelectWifiActivity two networks of one name through the checkpointwifikey extra.
 * It then taps rows and a check box, closes the screen and reads that extra back from the result
 * to see each network's type.
 */
package com.melvenix.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.melvenix.android.domain.WifiItem;
import com.melvenix.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * Choosing a check point's Wi-Fi networks on MoBileSignSelectWifiActivity: rows and check boxes
 * toggle the choice, networks of one name show their MAC, and the list goes back as it closes.
 */
@RunWith(RobolectricTestRunner.class)
public class MoBileSignSelectWifiActivityTest {

    /**
     * Sets only the fields this test relies on; repeat marks a name that more than one network
     * shares.
     */
    private static WifiItem wifi(String ssid, String bssid, boolean repeat) {
        WifiItem item = new WifiItem();
        item.ssid = ssid;
        item.bssid = bssid;
        item.isRepeat = repeat;
        return item;
    }

    @Test
    public void toggledNetworksGoBackWhenTheListCloses() {
        ArrayList<WifiItem> networks = new ArrayList<>();
        // Both networks share the name acme-office and carry the repeat flag, which is why the
        // second row is expected to show its MAC.
        networks.add(wifi("acme-office", "aa:bb:cc:dd:ee:01", true));
        networks.add(wifi("acme-office", "aa:bb:cc:dd:ee:02", true));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoBileSignSelectWifiActivity.class)
                .putExtra("checkpointwifikey", networks);
        MoBileSignSelectWifiActivity screen = Robolectric.buildActivity(MoBileSignSelectWifiActivity.class, intent).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.managment_setcheckpointwifi_listview);
        // The rows are built straight from the adapter rather than laid out, so the test holds the
        // exact views it taps.
        View first = list.getAdapter().getView(0, null, list);
        View second = list.getAdapter().getView(1, null, list);
        assertEquals(View.VISIBLE, second.findViewById(R.id.tv_wifi_bssid).getVisibility());

        // The first row is tapped, then the second row's check box, then the first row again.
        // After these three taps the result gives the first network type 1 and the second type 0.
        list.performItemClick(first, 0, 0);
        second.findViewById(R.id.checkpoint_wifi_check).performClick();
        list.performItemClick(first, 0, 0);
        // The result is read only after finish, because the list goes back as the screen closes.
        screen.finish();

        // The list comes back under the same key it was sent with.
        ArrayList<?> result = (ArrayList<?>) shadowOf(screen).getResultIntent().getSerializableExtra("checkpointwifikey");
        assertEquals(1, ((WifiItem) result.get(0)).type);
        assertEquals(0, ((WifiItem) result.get(1)).type);
    }
}
