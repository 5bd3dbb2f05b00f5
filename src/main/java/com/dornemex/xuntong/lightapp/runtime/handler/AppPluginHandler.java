package com.dornemex.xuntong.lightapp.runtime.handler;

import android.content.Context;

/** The plugin of an app's own calls, one for the app. */
public class AppPluginHandler extends PluginHandler {

    private static AppPluginHandler instance;

    public static synchronized AppPluginHandler getInstance(Context context) {
        if (instance == null) {
            instance = new AppPluginHandler();
        }
        return instance;
    }
}
