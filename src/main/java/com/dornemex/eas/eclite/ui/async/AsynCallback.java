package com.dornemex.eas.eclite.ui.async;

/**
 * Told on the main thread with the answer of a request that succeeded.
 */
public abstract class AsynCallback<T> {

    public abstract void callback(T result);
}
