/*
 * run loads all drafts from the DAO into a local list. success swaps them into the activity's
 * drafts, sorts them with the activity's sort and redraws the adapter.
 */
package com.melvenix.android.ui.activity;

import com.melvenix.android.dao.DraftDao;
import com.melvenix.android.domain.Draft;
import com.melvenix.android.network.ApiRequester;
import com.melvenix.android.network.exception.AbsException;

import java.util.ArrayList;
import java.util.List;

/** Reads the kept drafts off the main thread and lists them, the newest first. */
class DraftLoadCallback extends ApiRequester.TaskCallback<DraftDao> {

    private final StatusDraftActivity activity;
    private List<Draft> loaded = new ArrayList<Draft>();

    DraftLoadCallback(StatusDraftActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run(DraftDao dao) throws AbsException {
        loaded = dao.queryAll();
    }

    @Override
    public void success(DraftDao dao) {
        // The drafts list is locked while it is cleared and refilled, so other code that locks the
        // same list never sees it half filled.
        synchronized (activity.drafts) {
            activity.drafts.clear();
            activity.drafts.addAll(loaded);
            activity.sortDrafts(activity.drafts);
        }
        activity.draftAdapter.notifyDataSetChanged();
    }

    /**
     * On failure the list keeps what it showed before.
     */
    @Override
    public void fail(DraftDao dao, AbsException exception) {
    }
}
