/*
 * Checks that work started through DiffResultHelper.subscribeAsync delivers its emitted values to
 * the consumer in submission order once the main looper runs. It also checks that release drops
 * work still blocked, so its value never arrives even after the work is let go.
 */
package com.zennoria.meeting.call.ui.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class DiffResultHelperTest {

    /** A helper whose work is doubling a number once the gate opens. */
    static class Doubler extends DiffResultHelper<Integer> {
        /**
         * The work blocks on the gate until its count reaches zero, then emits twice the value and
         * completes.
         */
        void submit(int value, CountDownLatch gate) {
            subscribeAsync(emitter -> {
                gate.await();
                emitter.onNext(value * 2);
                emitter.onComplete();
            });
        }
    }

    /**
     * Polls up to about two seconds for the wanted size. It then waits another 100 ms and drains
     * again, so a late, unwanted result would still be caught.
     */
    private static void settle(List<Integer> got, int size) throws InterruptedException {
        for (int i = 0; i < 100 && got.size() < size; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void resultsReachTheConsumerAndReleaseDropsPendingWork() throws Exception {
        List<Integer> got = Collections.synchronizedList(new ArrayList<>());
        Doubler helper = new Doubler();
        helper.setConsumer(got::add);
        // A latch with count zero makes await return at once.
        CountDownLatch open = new CountDownLatch(0);
        helper.submit(2, open);
        helper.submit(5, open);
        settle(got, 2);
        // 2 doubled is 4 and 5 doubled is 10, arriving in submission order.
        assertEquals(List.of(4, 10), got);

        CountDownLatch closed = new CountDownLatch(1);
        // This work stays blocked on the closed latch until after release, so its 6 could only
        // arrive after the release.
        helper.submit(3, closed);
        helper.release();
        closed.countDown();
        settle(got, 3);
        // The list is unchanged: the 6 from the released work never reached the consumer.
        assertEquals(List.of(4, 10), got);
    }
}
