package com.dornemex.xuntong.lightapp.runtime.config;

/** Where a plugin's scripts come from (url) and which pages' calls it takes (scope). */
public class PluginConfig {

    private String url;
    private String scope;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }
}
