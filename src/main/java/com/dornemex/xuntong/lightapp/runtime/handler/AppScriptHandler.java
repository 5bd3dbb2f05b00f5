package com.dornemex.xuntong.lightapp.runtime.handler;

import android.content.Context;

/** The plugin that serves an app's own scripts, one for the app. */
public class AppScriptHandler extends PluginHandler {

    private static AppScriptHandler instance;

    public static synchronized AppScriptHandler getInstance(Context context) {
        if (instance == null) {
            instance = new AppScriptHandler();
        }
        return instance;
    }
}
