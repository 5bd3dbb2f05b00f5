/*
 * A click on the app store's refresh button reloads whichever page the fragment's web view now
 * shows.
 */
package com.dornemex.xuntong.lightapp.runtime.view;

import android.view.View;

/** Loads the app store page again. */
class CloudRefreshListener implements View.OnClickListener {
    final CloudAppFragment fragment;

    CloudRefreshListener(CloudAppFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The back and forward buttons are not updated here; the history does not change on
        // reload.
        fragment.requireWebView().refreshView();
    }
}
