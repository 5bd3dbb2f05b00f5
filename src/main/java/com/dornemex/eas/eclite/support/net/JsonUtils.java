package com.dornemex.eas.eclite.support.net;

import org.json.JSONObject;

/**
 * Values of the server's JSON, whichever way it writes them.
 */
public class JsonUtils {

    /** The number under the key, also when written as text; 0 when missing or not a number. */
    public static int getInt(JSONObject json, String key) {
        Object value = json == null ? null : json.opt(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return value == null ? 0 : Integer.parseInt(value.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
