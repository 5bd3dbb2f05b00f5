package com.dornemex.xuntong.lightapp.runtime;

/**
 * A light-app screen's answer to a page's call made through an address, in JsResponse's form.
 */
public class LightAppNativeResponse extends JsResponse {

    /** Marks the call failed for the reason. */
    public void fail(String error) {
        setSuccess(false);
        setError(error);
    }
}
