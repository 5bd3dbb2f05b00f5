package com.dornemex.xuntong.lightapp.runtime.sa.bridge;

import org.json.JSONObject;

/**
 * An operation's answer to the page. A synchronous operation is answered once it returns; an
 * asynchronous one (setAsync(true)) answers later with success or fail, once.
 */
public class BridgeResponse {

    /** Takes the answer to the page. */
    public interface Callback {
        void answer(boolean success, String error, JSONObject data);
    }

    private final Callback callback;
    private boolean async;
    private boolean answered;

    public BridgeResponse(Callback callback) {
        this.callback = callback;
    }

    public void setAsync(boolean async) {
        this.async = async;
    }

    public boolean isAsync() {
        return async;
    }

    public boolean isAnswered() {
        return answered;
    }

    public void success(JSONObject data) {
        send(true, "", data);
    }

    public void fail(String error) {
        send(false, error == null ? "" : error, null);
    }

    /** As success. */
    public void onSuccess(JSONObject data) {
        success(data);
    }

    /** As fail. */
    public void onFail(String error) {
        fail(error);
    }

    private void send(boolean success, String error, JSONObject data) {
        if (answered) {
            return;
        }
        answered = true;
        callback.answer(success, error, data);
    }
}
