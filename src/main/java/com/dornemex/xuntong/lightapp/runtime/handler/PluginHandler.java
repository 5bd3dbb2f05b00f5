package com.dornemex.xuntong.lightapp.runtime.handler;

import com.dornemex.xuntong.lightapp.runtime.config.PluginConfig;

/** A plugin of the bridge, set up with its config. */
public abstract class PluginHandler {

    private PluginConfig config;

    public void setConfig(PluginConfig config) {
        this.config = config;
    }

    public PluginConfig getConfig() {
        return config;
    }
}
