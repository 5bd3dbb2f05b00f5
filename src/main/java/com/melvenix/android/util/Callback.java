package com.melvenix.android.util;

/** Told of a result on the main thread; null when there is none. */
public interface Callback<T> {
    void callback(T result);
}
