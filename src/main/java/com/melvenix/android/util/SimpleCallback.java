package com.melvenix.android.util;

/** Takes a result on the main thread; null when there is none. */
public abstract class SimpleCallback<T> {

    public abstract void callback(T result);
}
