package com.dornemex.xuntong.lightapp.runtime.sa.listener;

import android.content.Intent;

/**
 * An operation that waits for a screen it started: the bridge hands it the results that come
 * back to the page's activity (OperationDispatcher.onActivityResult).
 */
public interface OnActivityResultListener {

    /** True when the operation goes on waiting for another screen's result. */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
