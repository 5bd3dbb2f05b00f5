package com.melvenix.android.network;

import com.melvenix.android.util.AsyncTaskRunner;

/**
 * Runs a task's work off the main thread and hands its result to the task on the main thread
 * (AsyncTaskRunner).
 */
public class TaskManager {

    public interface Task<T> {
        T run(Object param);

        void onDone(T result);
    }

    public static <T> void execute(final Object param, final Task<T> task) {
        AsyncTaskRunner.runTask(new AsyncTaskRunner.BackgroundTask() {
            private T result;

            @Override
            public void dobackground() {
                result = task.run(param);
            }

            @Override
            public void doforeground() {
                task.onDone(result);
            }
        });
    }
}
