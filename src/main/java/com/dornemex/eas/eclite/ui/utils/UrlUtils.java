/*
 * Splits an address's query into decoded parameters in their order of appearance.
 */
package com.dornemex.eas.eclite.ui.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The parts of addresses written as text.
 */
public class UrlUtils {

    /** The query parameters of the address (decoded, in order); none without a query. */
    public static Map<String, String> parseParams(String url) {
        Map<String, String> params = new LinkedHashMap<>();
        // A null address or one without '?' gives an empty map.
        int start = url == null ? -1 : url.indexOf('?');
        if (start < 0) {
            return params;
        }
        String query = url.substring(start + 1);
        // Anything after '#' is a fragment, not parameters.
        int hash = query.indexOf('#');
        if (hash >= 0) {
            query = query.substring(0, hash);
        }
        for (String pair : query.split("&")) {
            // Empty pairs from "&&" or a trailing '&' are skipped.
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            // For "a?x=1&y&x=2#f" this gives {x=2, y=""}, since a repeated key keeps its first
            // position but takes the last value.
            params.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return params;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }
}
