package com.melvenix.android.util;

import android.os.AsyncTask;

/** Runs background tasks side by side rather than one after another. */
public class AsyncTaskRunner {

    @SafeVarargs
    public static <P, G, R> void execute(AsyncTask<P, G, R> task, P... params) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
