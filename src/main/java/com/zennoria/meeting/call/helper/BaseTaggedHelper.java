package com.zennoria.meeting.call.helper;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Base of the meeting's helpers: each runs its work in order on a thread of its own, named by
 * its tag, and hands results to the main thread; release stops it.
 */
public class BaseTaggedHelper {
    private static final Handler main = new Handler(Looper.getMainLooper());

    protected final String tag;
    private final ExecutorService worker;

    public BaseTaggedHelper(final String tag) {
        this.tag = tag;
        worker = Executors.newSingleThreadExecutor(r -> new Thread(r, tag));
    }

    /** Runs the block with the input on the helper's thread, after the work before it. */
    protected <I> void runAsync(final I input, final Consumer<I> block) {
        if (worker.isShutdown()) {
            return;
        }
        worker.execute(() -> {
            try {
                block.accept(input);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** Runs the source on the helper's thread and hands each value it emits to the consumer on the main thread. */
    protected <T> Disposable subscribeWith(final ObservableOnSubscribe<T> source, final Consumer<T> consumer) {
        return Observable.<T>create(e -> {
                    try {
                        source.subscribe(e);
                    } catch (InterruptedException released) {
                        // the helper was released while the source worked
                    }
                })
                .subscribeOn(Schedulers.from(worker))
                .subscribe(value -> main.post(() -> {
                    try {
                        consumer.accept(value);
                    } catch (Exception e) {
                        throw new IllegalStateException(e);
                    }
                }));
    }

    public void release() {
        worker.shutdownNow();
    }
}
