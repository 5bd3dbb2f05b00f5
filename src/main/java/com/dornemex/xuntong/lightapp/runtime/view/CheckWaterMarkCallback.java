package com.dornemex.xuntong.lightapp.runtime.view;

import com.melvenix.android.config.AppGlobals;
import com.melvenix.android.network.ApiRequester;
import com.melvenix.android.network.exception.AbsException;

/**
 * Reads the company's watermark setting off the main thread, then shows the page's watermark when
 * it is on, unless the page is marked already (isMark: a light app's or a chat's own page).
 */
class CheckWaterMarkCallback extends ApiRequester.TaskCallback<Object> {
    final NewsWebViewActivity activity;
    final boolean isMark;
    private boolean enabled;

    CheckWaterMarkCallback(NewsWebViewActivity activity, boolean isMark) {
        this.activity = activity;
        this.isMark = isMark;
    }

    @Override
    public void run(Object input) throws AbsException {
        enabled = AppGlobals.PreferenceUtils.isWaterMarkEnabled();
    }

    @Override
    public void success(Object input) {
        activity.waterMarkLayout.setIsShowWaterMark(!isMark && enabled);
    }

    @Override
    public void fail(Object input, AbsException exception) {
        // The watermark stays as onCreate set it.
    }
}
