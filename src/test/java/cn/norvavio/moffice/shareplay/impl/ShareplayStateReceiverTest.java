/*
 * Registers a ShareplayStateReceiver on the Robolectric application for the shareplay state
 * action, then sends two broadcasts: one with the state extra and one without it. The listener
 * appends each state to a list, which must end as 2 then 0. This shows that a missing extra
 * becomes 0 and that delivery keeps the sending order.
 */
package cn.norvavio.moffice.shareplay.impl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The shareplay state broadcast reaches the listener with its state; without the state, 0.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareplayStateReceiverTest {

    private static final String ACTION = "cn.norvavio.moffice.shareplay.STATE";

    @Test
    public void passesTheBroadcastStateToTheListener() {
        Context context = RuntimeEnvironment.getApplication();
        List<Integer> states = new ArrayList<>();
        context.registerReceiver(new ShareplayStateReceiver(states::add), new IntentFilter(ACTION));

        context.sendBroadcast(new Intent(ACTION).putExtra("cn.norvavio.moffice.shareplay_state", 2));
        context.sendBroadcast(new Intent(ACTION).putExtra("other", 1));
        // Broadcasts are delivered on the main looper, so it must be idled before the assertion or
        // the list would still be empty.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(2, 0), states);
    }
}
