/*
 * Checks how UploadFileDataHelper orders files for the current user, whose id is set to "me" for
 * the test. The user's own files come first, in the order failed, converting, converted. Other
 * users' files follow, converting before converted, and their failed files are dropped. After each
 * of replaceAllModels, refreshModel and delete, the listener gets the whole ordered list again.
 */
package com.zennoria.meeting.call.ui.file;

import static org.junit.Assert.assertEquals;

import com.dornemex.eas.eclite.model.CurrentUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class UploadFileDataHelperTest {

    /**
     * userId alone decides whether a file counts as the current user's. No file name is set
     * because ordering does not use it.
     */
    private static ShareFileCtoModel file(String bizId, String userId, int status) {
        ShareFileCtoModel f = new ShareFileCtoModel(bizId);
        f.setUserId(userId);
        f.setStatus(status);
        return f;
    }

    private static List<String> ids(List<ShareFileCtoModel> files) {
        List<String> ids = new ArrayList<>();
        for (ShareFileCtoModel f : files) {
            ids.add(f.getBizId());
        }
        return ids;
    }

    @Test
    public void ownFilesFirstByStateAndOthersFailuresLeftOut() throws Exception {
        // CurrentUser is process-wide state, so the old id is saved and restored in finally even
        // when an assertion fails.
        String was = CurrentUser.get().id;
        CurrentUser.get().id = "me";
        try {
            check();
        } finally {
            CurrentUser.get().id = was;
        }
    }

    private void check() throws Exception {
        // A blocking queue lets each poll wait up to five seconds for the next list, whichever
        // thread the listener runs on.
        LinkedBlockingQueue<List<ShareFileCtoModel>> changes = new LinkedBlockingQueue<>();
        UploadFileDataHelper helper = new UploadFileDataHelper();
        helper.setListener(changes::add);

        helper.replaceAllModels(Arrays.asList(
                file("o-ok", "other", ShareFileCtoModel.STATUS_SUCCESS),
                file("o-fail", "other", ShareFileCtoModel.STATUS_FAIL),
                file("m-ok", "me", ShareFileCtoModel.STATUS_SUCCESS),
                file("o-conv", "other", ShareFileCtoModel.STATUS_CONVERTING),
                file("m-conv", "me", ShareFileCtoModel.STATUS_CONVERTING),
                file("m-fail", "me", ShareFileCtoModel.STATUS_FAIL)));
        // From six files five remain: mine as fail, converting, ok, then the other user's
        // converting and ok. o-fail is left out.
        assertEquals(Arrays.asList("m-fail", "m-conv", "m-ok", "o-conv", "o-ok"), ids(changes.poll(5, TimeUnit.SECONDS)));

        // My converting file is done: it moves to the front of my converted ones.
        helper.refreshModel(file("m-conv", "me", ShareFileCtoModel.STATUS_SUCCESS));
        // m-conv is now converted but keeps index 1. With m-fail still first, the front of my
        // converted files is exactly where it was.
        assertEquals(Arrays.asList("m-fail", "m-conv", "m-ok", "o-conv", "o-ok"), ids(changes.poll(5, TimeUnit.SECONDS)));
        helper.delete("o-conv");
        // Deleting by bizId drops o-conv and leaves the order of the rest unchanged.
        assertEquals(Arrays.asList("m-fail", "m-conv", "m-ok", "o-ok"), ids(changes.poll(5, TimeUnit.SECONDS)));
        helper.release();
    }
}
