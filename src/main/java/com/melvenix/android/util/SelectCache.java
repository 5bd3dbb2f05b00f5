package com.melvenix.android.util;

/**
 * The person-selection store (SelectionCache) under the name the organisation screens use:
 * getInstance() is SelectionCache's one instance.
 */
public class SelectCache extends SelectionCache {

    private SelectCache() {
    }
}
