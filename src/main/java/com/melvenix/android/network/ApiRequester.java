package com.melvenix.android.network;

import android.content.Context;
import android.app.Activity;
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
    /** Runs the serial tasks one after another, in the order they came. */
    private static final ExecutorService serial = Executors.newSingleThreadExecutor();
    private static final ApiRequester instance = new ApiRequester();

    private final Loader loader = new Loader();

    public static ApiRequester getInstance() {
        return instance;
    }

    private final CallExecutor executor = new CallExecutor();

    /** Runs the screens' calls that carry files (AppApiExecutor). */
    public CallExecutor getExecutor() {
        return executor;
    }

    /** Runs an AppApiExecutor's call off the main thread and answers it on the main thread. */
    public static class CallExecutor {
        private final BaseApiClient client = new BaseApiClient();

        /** Runs the work off the main thread. */
        public void submit(Runnable work, android.content.Context context) {
            pool.execute(work);
        }

        private final java.util.Map<Integer, java.util.concurrent.Future<?>> running =
                new java.util.concurrent.ConcurrentHashMap<Integer, java.util.concurrent.Future<?>>();
        private final java.util.concurrent.atomic.AtomicInteger lastId = new java.util.concurrent.atomic.AtomicInteger();

        /** Runs the work off the main thread; answers its id, by which cancel stops it. */
        public int submit(final Runnable work) {
            final int id = lastId.incrementAndGet();
            java.util.concurrent.Future<?> future = pool.submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        work.run();
                    } finally {
                        running.remove(id);
                    }
                }
            });
            running.put(id, future);
            if (future.isDone()) {
                running.remove(id);
            }
            return id;
        }

        /** Stops the work of the id, unless it is done; -1 (no work) and unknown ids do nothing. */
        public void cancel(int id, boolean mayInterrupt) {
            java.util.concurrent.Future<?> work = running.remove(id);
            if (work != null) {
                work.cancel(mayInterrupt);
            }
        }

        public <T> void execute(final AppApiExecutor<T> call, android.content.Context context) {
            pool.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        final T result = call.onRequest(client);
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                call.onSuccess(0, result);
                                call.onAfter();
                            }
                        });
                    } catch (final ApiException e) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                call.onFailure(e);
                                call.onAfter();
                            }
                        });
                    } catch (RuntimeException e) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                call.onAfter();
                            }
                        });
                    }
                }
            });
        }
    }

    /** Runs the screens' load tasks, each with the input it carries. */
    public Loader getLoader() {
        return loader;
    }

    /**
     * A task: run does the work off the main thread; success or fail follow on the main thread,
     * each with the input the task was started with.
     */
    public abstract static class TaskCallback<T> {

        public abstract void run(T input) throws AbsException;

        public abstract void success(T input);

        public abstract void fail(T input, AbsException exception);
    }

    /**
     * Fetches the text file at the address into its place on the device (AppConfig's file
     * folder) and hands the listener the request, a TextFileLoadRequest, with the text.
     */
    public void requestFile(String url, final ApiRequestListener<FileLoadRequest> listener) {
        final TextFileLoadRequest request = new TextFileLoadRequest(url,
                com.melvenix.android.util.AppConfig.getLocalFilePath(url));
        execute(request, new TaskCallback<FileLoadRequest>() {
            @Override
            public void run(FileLoadRequest input) throws AbsException {
                try {
                    input.load();
                } catch (java.io.IOException e) {
                    throw new AbsException(e.getMessage(), e);
                }
            }

            @Override
            public void success(FileLoadRequest input) {
                listener.onRequestCompleted(input);
            }

            @Override
            public void fail(FileLoadRequest input, AbsException exception) {
                listener.onRequestException(exception.getMsg(), exception, input);
            }
        });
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

    /**
     * Runs the task for a screen: success or fail is left out when the screen is closing by the
     * time the work is done.
     */
    public static <T> int execute(T input, TaskCallback<T> task, Activity screen) {
        return instance.taskQueue.submit(input, new ScreenTask<T>(task, screen), screen);
    }

    /** Runs the task after those queued before it, one at a time; answers its id in the serial queue. */
    public static <T> int executeSerial(T input, TaskCallback<T> task) {
        return instance.serialQueue.submit(input, task, null);
    }

    /** The queue of the tasks run one at a time. */
    public TaskQueue getSerialQueue() {
        return serialQueue;
    }

    /** The queue of the tasks run side by side (getTaskQueue). */
    public TaskQueue getParallelQueue() {
        return taskQueue;
    }

    /** A task whose outcome only reaches its screen while the screen is open. */
    private static class ScreenTask<T> extends TaskCallback<T> {
        private final TaskCallback<T> task;
        private final Activity screen;

        ScreenTask(TaskCallback<T> task, Activity screen) {
            this.task = task;
            this.screen = screen;
        }

        @Override
        public void run(T input) throws AbsException {
            task.run(input);
        }

        @Override
        public void success(T input) {
            if (screen == null || !screen.isFinishing()) {
                task.success(input);
            }
        }

        @Override
        public void fail(T input, AbsException exception) {
            if (screen == null || !screen.isFinishing()) {
                task.fail(input, exception);
            }
        }
    }

    /** Runs the task with the input for a screen's context, as execute. */
    public static <T> void request(T input, TaskCallback<T> task, Context context) {
        execute(input, task);
    }

    /** Runs an upload task (its work sends something to a server) with the input, as execute. */
    public static <T> void upload(T input, TaskCallback<T> task) {
        execute(input, task);
    }

    /** Runs the task with the input, as execute. */
    public static <T> void submit(T input, TaskCallback<T> task) {
        execute(input, task);
    }

    /** A task that carries the input it runs with, for the loader. */
    public abstract static class LoadCallback<T> extends TaskCallback<T> {

        private final T input;

        protected LoadCallback(T input) {
            this.input = input;
        }
    }

    /** Starts load tasks: each runs as execute runs it, with the input it carries. */
    public static class Loader {

        /** Runs the task; the context is the app's, the one the task's screen is in. */
        public <T> void load(LoadCallback<T> task, Context context) {
            execute(task.input, task);
        }
    }

    /** Runs the task with the input, as execute. */
    public static <T> void request(T input, TaskCallback<T> task) {
        execute(input, task);
    }

    /** Work that reads local data and then asks the server: both run off the main thread. */
    public interface DataPreparedListener {
        void onHttpRun(Object data);

        void onLocalRun(Object data);
    }

    /** Runs the listener's local part, then its server part, off the main thread. */
    public static void prepare(final Object data, final DataPreparedListener listener) {
        pool.execute(new Runnable() {
            @Override
            public void run() {
                listener.onLocalRun(data);
                listener.onHttpRun(data);
            }
        });
    }

    /** Runs the task with the input, as execute does. */
    public static <T> void runTask(T input, TaskCallback<T> task) {
        execute(input, task);
    }

    /**
     * Runs the task for its owner (a screen) in the task queue: its success or fail follows on
     * the main thread unless it was cancelled first. Answers its id, for cancel and cancelAll.
     */
    public static <T> int runTask(T input, TaskCallback<T> task, Context owner) {
        return instance.taskQueue.submit(input, task, owner);
    }

    /** Runs the task after the serial tasks before it are done, as execute does otherwise. */
    public static <T> void runSerialTask(T input, TaskCallback<T> task) {
        executeSerial(input, task);
    }

    /** Fetches the threads older than the time (the task does the request) off the main thread. */
    public static void fetchSessions(String maxTime, TaskCallback<String> task) {
        execute(maxTime, task);
    }

    /** Makes a chat of the request's people (the task does the request) off the main thread. */
    public static <T> void createGroup(T request, TaskCallback<T> task) {
        execute(request, task);
    }

    /** Fetches the company's app list (appcenter/list) off the main thread. */
    public static void fetchAppList(Object params, final Callback<me.kingdee.work.model.GENERAL_AUTH> callback) {
        final me.kingdee.work.model.GENERAL_AUTH result = new me.kingdee.work.model.GENERAL_AUTH();
        execute(params, new TaskCallback<Object>() {
            @Override
            public void run(Object input) throws AbsException {
                java.util.Map<String, String> form = new java.util.LinkedHashMap<String, String>();
                form.put("openEid", com.dornemex.eas.eclite.model.CurrentUser.get().open_eid);
                try {
                    org.json.JSONObject answer = com.dornemex.eas.eclite.support.net.HttpSettings.post("appcenter/list", form);
                    org.json.JSONObject data = answer.optJSONObject("data");
                    if (!answer.optBoolean("success") || data == null) {
                        throw new AbsException(answer.optString("error"));
                    }
                    result.resp = new me.kingdee.work.model.GENERAL_AUTH.Resp();
                    result.resp.getNewly().addAll(com.dornemex.emp.net.message.appcenter.AppListResponse
                            .parseAppList(data.optJSONArray("apps")));
                } catch (AbsException e) {
                    throw e;
                } catch (Exception e) {
                    throw new AbsException(e.getMessage(), e);
                }
            }

            @Override
            public void success(Object input) {
                callback.onSuccess(result);
            }

            @Override
            public void fail(Object input, AbsException exception) {
                callback.onError(exception.getCause() != null ? ERROR_TYPE.NETWORK : ERROR_TYPE.SERVER,
                        exception.getMessage());
            }
        });
    }

    private final TaskQueue taskQueue = new TaskQueue(pool);
    private final TaskQueue serialQueue = new TaskQueue(serial);

    /** The queue of the jobs submitted with an id. */
    public TaskQueue getTaskQueue() {
        return taskQueue;
    }

    /** Runs the job off the main thread; answers its id in the task queue. */
    public static int submit(Object input, Runnable job) {
        return instance.taskQueue.submit(job);
    }

    /** What runs on the main thread when the job this thread submitted last fails. */
    public static void post(Object input, Runnable onFailure) {
        instance.taskQueue.onFailure(onFailure);
    }

    /** Jobs by id, run off the main thread; one may be cancelled, or be told of on failure. */
    public static class TaskQueue {

        private final java.util.Map<Integer, java.util.concurrent.Future<?>> jobs =
                new java.util.concurrent.ConcurrentHashMap<Integer, java.util.concurrent.Future<?>>();
        private final java.util.Map<Integer, Runnable> failures =
                new java.util.concurrent.ConcurrentHashMap<Integer, Runnable>();
        private final java.util.concurrent.atomic.AtomicInteger lastId = new java.util.concurrent.atomic.AtomicInteger();
        private final java.util.Map<Integer, Boolean> failed = new java.util.concurrent.ConcurrentHashMap<Integer, Boolean>();
        private final java.util.Map<Integer, Object> owners = new java.util.concurrent.ConcurrentHashMap<Integer, Object>();
        private final ThreadLocal<Integer> lastSubmitted = new ThreadLocal<Integer>();
        private final ExecutorService executor;

        TaskQueue(ExecutorService executor) {
            this.executor = executor;
        }

        synchronized <T> int submit(final T input, final TaskCallback<T> task, Object owner) {
            final int id = lastId.incrementAndGet();
            owners.put(id, owner == null ? this : owner);
            jobs.put(id, executor.submit(new Runnable() {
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
                            jobs.remove(id);
                            if (owners.remove(id) == null) {
                                return;
                            }
                            if (error == null) {
                                task.success(input);
                            } else {
                                task.fail(input, error);
                            }
                        }
                    });
                }
            }));
            return id;
        }

        /** Cancels every task of the owner: none of them is heard of again. */
        public void cancelAll(Object owner, boolean mayInterrupt) {
            for (java.util.Map.Entry<Integer, Object> entry : owners.entrySet()) {
                if (entry.getValue() == owner) {
                    cancel(entry.getKey(), mayInterrupt);
                }
            }
        }

        synchronized int submit(final Runnable job) {
            final int id = lastId.incrementAndGet();
            lastSubmitted.set(id);
            jobs.put(id, executor.submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        job.run();
                    } catch (RuntimeException e) {
                        failed(id);
                    } finally {
                        done(id);
                    }
                }
            }));
            return id;
        }

        private synchronized void done(int id) {
            jobs.remove(id);
            failures.remove(id);
        }

        private synchronized void failed(int id) {
            Runnable onFailure = failures.remove(id);
            if (onFailure != null) {
                main.post(onFailure);
            } else {
                failed.put(id, true);
            }
        }

        synchronized void onFailure(Runnable onFailure) {
            Integer last = lastSubmitted.get();
            int id = last != null ? last : lastId.get();
            if (failed.remove(id) != null) {
                main.post(onFailure);
            } else if (jobs.containsKey(id)) {
                failures.put(id, onFailure);
            }
        }

        /** Stops the job of the id, unless it is done. */
        public void cancel(int id, boolean mayInterrupt) {
            java.util.concurrent.Future<?> job = jobs.remove(id);
            failures.remove(id);
            owners.remove(id);
            if (job != null) {
                job.cancel(mayInterrupt);
            }
        }

        /** Stops the job of the id, as cancel. */
        public void cancelById(int id, boolean mayInterrupt) {
            cancel(id, mayInterrupt);
        }
    }

    /** Brings the groups' unread statuses of the settings into the stored groups. */
    public static void syncStatuses(com.melvenix.android.domain.AppSettings settings,
                                    TaskCallback<com.melvenix.android.domain.AppSettings> task) {
        execute(settings, task);
    }

    /** Runs the task with the input, as execute. */
    public static <T> void enqueue(T input, TaskCallback<T> task) {
        execute(input, task);
    }

    /** Fetches the user's favourite people with the task (its run does the fetch), as execute. */
    public static <T> void fetchFavPersons(T input, TaskCallback<T> task) {
        execute(input, task);
    }
}
