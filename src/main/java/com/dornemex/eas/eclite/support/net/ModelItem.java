package com.dornemex.eas.eclite.support.net;

/** An error the server answered a request with: its code and its message. */
public class ModelItem {

    public int error_code;
    public String error_message;

    public ModelItem(int errorCode, String errorMessage) {
        this.error_code = errorCode;
        this.error_message = errorMessage;
    }
}
