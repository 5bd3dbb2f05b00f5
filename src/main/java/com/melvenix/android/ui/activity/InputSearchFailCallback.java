package com.melvenix.android.ui.activity;

import com.melvenix.android.util.ToastUtils;
import com.melvenix.client.R;

/** The search could not read the messages: the list ends, and the screen says so. */
class InputSearchFailCallback implements Runnable {

    private final SearchConversationInputActivity activity;

    InputSearchFailCallback(SearchConversationInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.list = null;
        activity.refreshFooter();
        ToastUtils.showMessage(activity, activity.getString(R.string.search_load_failed));
    }
}
