package com.melvenix.android.ui.fragment;

/** The messages of a thread the server has: shown as the session's history. */
class RemoteThreadCallback extends HistoryCallback {

    RemoteThreadCallback(SessionFragmentActivity activity) {
        super(activity, true);
    }
}
