package com.dornemex.xuntong.lightapp.runtime.handler;

import android.content.Context;

/** The plugin of the calls every page may make (scope "yzjpublic"). */
public class PublicPluginHandler extends PluginHandler {

    public PublicPluginHandler(Context context) {
    }
}
