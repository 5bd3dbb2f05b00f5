package com.melvenix.android.request;

/**
 * Asks for the company's sign-in feedback settings: a JSONObject of each setting's flag.
 */
public class FeedbackSettingQuery extends AccountNetworkRequest {
}
