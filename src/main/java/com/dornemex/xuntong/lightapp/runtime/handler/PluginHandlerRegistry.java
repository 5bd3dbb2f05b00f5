package com.dornemex.xuntong.lightapp.runtime.handler;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

/** The bridge's plugins by scope: a plugin registered again replaces the one of its scope. */
public class PluginHandlerRegistry {

    private static PluginHandlerRegistry instance;
    private final Map<String, PluginHandler> handlers = new LinkedHashMap<>();

    public static synchronized PluginHandlerRegistry getInstance(Context context) {
        if (instance == null) {
            instance = new PluginHandlerRegistry();
        }
        return instance;
    }

    /** Registers the plugin under its config's scope and url. */
    public void register(PluginHandler handler) {
        handlers.put(handler.getConfig().getScope() + "|" + handler.getConfig().getUrl() + "|"
                + handler.getClass().getName(), handler);
    }

    /** The plugins registered for the scope. */
    public java.util.List<PluginHandler> find(String scope) {
        java.util.List<PluginHandler> found = new java.util.ArrayList<>();
        for (PluginHandler h : handlers.values()) {
            if (scope.equals(h.getConfig().getScope())) {
                found.add(h);
            }
        }
        return found;
    }
}
