package com.melvenix.android.ui.activity;

import com.melvenix.android.util.ToastUtils;
import com.melvenix.client.R;

/** The messages could not be read: the list ends, and the screen says so. */
class ConversationLoadFailCallback implements Runnable {

    private final SearchConversationActivity activity;

    ConversationLoadFailCallback(SearchConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.list = null;
        activity.refreshFooter();
        ToastUtils.showMessage(activity, activity.getString(R.string.search_load_failed));
    }
}
