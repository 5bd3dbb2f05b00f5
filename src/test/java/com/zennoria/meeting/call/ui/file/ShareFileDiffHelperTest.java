/*
 * Checks that ShareFileDiffHelper hands its consumer one result for each list passed to
 * updateModels. Each result holds a DiffUtil result computed against the list emitted before it,
 * together with the new models. Results reach the consumer only after the test sleeps and drains
 * the Robolectric main looper, so the test polls for them instead of asserting right after the
 * calls.
 */
package com.zennoria.meeting.call.ui.file;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.ListUpdateCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareFileDiffHelperTest {

    /**
     * bizId is the identity the diff matches rows by, and the file name is derived from it ("a"
     * gives "a.pdf"). Only the status varies between lists, so a changed status has to show up as
     * a change update.
     */
    private static ShareFileCtoModel file(String bizId, int status) {
        ShareFileCtoModel model = new ShareFileCtoModel(bizId);
        model.setFileName(bizId + ".pdf");
        model.setStatus(status);
        return model;
    }

    /** Each update as the adapter would get it: "insert 0+2", "remove 0+1", "change 0+1", ... */
    private static List<String> updates(ShareFileDiffHelper.ShareFileDiffResult result) {
        List<String> got = new ArrayList<>();
        // Replays the diff in the order an adapter would receive it. Each position refers to the
        // list as it stands after the updates already dispatched, not to the old or the new list.
        result.getDiffResult().dispatchUpdatesTo(new ListUpdateCallback() {
            public void onInserted(int position, int count) { got.add("insert " + position + "+" + count); }
            public void onRemoved(int position, int count) { got.add("remove " + position + "+" + count); }
            public void onMoved(int from, int to) { got.add("move " + from + ">" + to); }
            public void onChanged(int position, int count, Object payload) { got.add("change " + position + "+" + count); }
        });
        return got;
    }

    @Test
    public void eachUpdateIsDiffedAgainstTheListLastEmitted() throws Exception {
        // The list is synchronized because the polling loop reads it while the consumer adds to
        // it.
        List<ShareFileDiffHelper.ShareFileDiffResult> got = Collections.synchronizedList(new ArrayList<>());
        ShareFileDiffHelper helper = new ShareFileDiffHelper();
        helper.setConsumer(got::add);
        helper.updateModels(new ArrayList<>(List.of(file("a", ShareFileCtoModel.STATUS_CONVERTING),
                file("b", ShareFileCtoModel.STATUS_CONVERTING))));
        // b is converted, a is gone, c is new.
        helper.updateModels(new ArrayList<>(List.of(file("b", ShareFileCtoModel.STATUS_SUCCESS),
                file("c", ShareFileCtoModel.STATUS_CONVERTING))));
        // Polls at most 100 rounds of 20 ms, about two seconds, and stops as soon as both results
        // are in.
        for (int i = 0; i < 100 && got.size() < 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, got.size());
        // The first list is diffed against an empty one, so both rows arrive as a single insert at
        // position 0.
        assertEquals(List.of("insert 0+2"), updates(got.get(0)));
        // Old list [a, b], new list [b done, c]. Dispatch runs from the end: c is inserted at 2
        // ([a, b, c]), then b's new status is a change at 1, then a is removed at 0, which leaves
        // [b, c].
        assertEquals(List.of("insert 2+1", "change 1+1", "remove 0+1"), updates(got.get(1)));
        // getModels is the new list, in its given order, so c sits at index 1.
        assertEquals("c", got.get(1).getModels().get(1).getBizId());
    }
}
