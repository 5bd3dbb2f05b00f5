package com.melvenix.android.ui.activity;

import com.melvenix.android.network.ApiRequester;
import com.melvenix.android.network.exception.AbsException;

/**
 * Reloads the work circle screen's list from the kept copy, on the main thread.
 */
class ReloadCallback extends ApiRequester.TaskCallback<Object> {

    private final WorkCircleActivity activity;

    ReloadCallback(WorkCircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run(Object input) throws AbsException {
    }

    @Override
    public void success(Object input) {
        if (!activity.isFinishing()) {
            activity.loadCompanyList(false);
        }
    }

    @Override
    public void fail(Object input, AbsException exception) {
    }
}
