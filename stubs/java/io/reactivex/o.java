/*
 * Stand-in under the short name the meeting module's files use for RxJava's ObservableEmitter:
 * what a source emits, handed on to the RxJava emitter it wraps.
 */
package io.reactivex;

public final class o<T> {
    private final ObservableEmitter<T> emitter;

    public o(ObservableEmitter<T> emitter) {
        this.emitter = emitter;
    }

    public void onNext(T value) {
        emitter.onNext(value);
    }

    public void onError(Throwable error) {
        emitter.onError(error);
    }

    public void onComplete() {
        emitter.onComplete();
    }
}
