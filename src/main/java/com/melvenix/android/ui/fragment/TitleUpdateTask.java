/*
 * Sets the title bar's top title from threadTitle, in place of the inherited scroll to the bottom.
 */
package com.melvenix.android.ui.fragment;

/** Shows the session's current title. */
class TitleUpdateTask extends SessionUiTask {

    TitleUpdateTask(SessionFragmentActivity activity) {
        super(activity);
    }

    @Override
    public void run() {
        activity.mTitleBar.setTopTitle(activity.threadTitle);
    }
}
