package com.melvenix.android.util;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs a task's work off the main thread, then its follow-up on the main thread; runs
 * AsyncTasks side by side rather than one after another.
 */
public class AsyncTaskRunner {

    private static final ExecutorService pool = Executors.newSingleThreadExecutor();
    private static final Handler main = new Handler(Looper.getMainLooper());

    /** A task: dobackground runs off the main thread, doforeground after it on the main thread. */
    public interface BackgroundTask {

        void dobackground();

        void doforeground();
    }

    public static void runTask(final BackgroundTask task) {
        pool.execute(new Runnable() {
            @Override
            public void run() {
                task.dobackground();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        task.doforeground();
                    }
                });
            }
        });
    }

    @SafeVarargs
    public static <P, G, R> void execute(AsyncTask<P, G, R> task, P... params) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
