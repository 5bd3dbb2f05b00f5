package com.melvenix.android.network;

import android.os.Handler;
import android.os.Looper;

import com.melvenix.android.network.exception.AbsException;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs a task's work off the main thread (its requests) and tells it on the main thread how the
 * work went.
 */
public class ApiRequester {

    private static final ExecutorService pool = Executors.newFixedThreadPool(3);
    private static final Handler main = new Handler(Looper.getMainLooper());

    /**
     * A task: run does the work off the main thread; success or fail follow on the main thread,
     * each with the input the task was started with.
     */
    public abstract static class TaskCallback<T> {

        public abstract void run(T input) throws AbsException;

        public abstract void success(T input);

        public abstract void fail(T input, AbsException exception);
    }

    /** Runs the task with the input. */
    public static <T> void execute(final T input, final TaskCallback<T> task) {
        pool.execute(new Runnable() {
            @Override
            public void run() {
                AbsException failure = null;
                try {
                    task.run(input);
                } catch (AbsException e) {
                    failure = e;
                } catch (RuntimeException e) {
                    failure = new AbsException(e.getMessage(), e);
                }
                final AbsException error = failure;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (error == null) {
                            task.success(input);
                        } else {
                            task.fail(input, error);
                        }
                    }
                });
            }
        });
    }

    /** Runs the task with the input, as execute. */
    public static <T> void submit(T input, TaskCallback<T> task) {
        execute(input, task);
    }
}
