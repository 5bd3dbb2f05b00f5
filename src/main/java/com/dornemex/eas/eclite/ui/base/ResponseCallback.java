package com.dornemex.eas.eclite.ui.base;

import com.dornemex.eas.eclite.support.net.Response;

/**
 * A request's callback told once, on the main thread, with the response whether it succeeded or
 * not: callback looks at isSuccess itself.
 */
public abstract class ResponseCallback<T extends Response>
        implements com.dornemex.eas.eclite.support.net.ResponseCallback<T> {

    public abstract void callback(T response);

    @Override
    public void onSuccess(T response) {
        callback(response);
    }

    @Override
    public void onError(T response) {
        callback(response);
    }
}
