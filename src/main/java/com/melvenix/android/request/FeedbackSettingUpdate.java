package com.melvenix.android.request;

/**
 * Sets one of the company's sign-in feedback settings; the answer is all of them, as
 * FeedbackSettingQuery's.
 */
public class FeedbackSettingUpdate extends AccountNetworkRequest {

    public void setKey(String key) {
        param("key", key);
    }

    public void setValue(String value) {
        param("value", value);
    }
}
