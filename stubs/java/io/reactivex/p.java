/*
 * Stand-in under the short name the meeting module's files use for RxJava's
 * ObservableOnSubscribe (no package serves the short names); BaseTaggedHelper hands it to RxJava.
 */
package io.reactivex;

public interface p<T> {
    void subscribe(o<T> emitter) throws Exception;
}
