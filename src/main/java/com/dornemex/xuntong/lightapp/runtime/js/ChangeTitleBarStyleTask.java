package com.dornemex.xuntong.lightapp.runtime.js;

import org.json.JSONObject;

/**
 * 修改头部样式
 */
class ChangeTitleBarStyleTask implements Runnable {
    final JsImpl jsImpl;
    final JSONObject json;

    ChangeTitleBarStyleTask(JsImpl jsImpl, JSONObject json) {
        this.jsImpl = jsImpl;
        this.json = json;
    }

    @Override
    public void run() {
        try {
            // A missing "style" gives 0. A null json throws, and the exception is caught and
            // logged.
            int style = json.optInt("style");
            // With no listener registered, or with the page's styles turned off, the request is
            // ignored.
            if(jsImpl.titleBarStyleChangeListener != null && jsImpl.titleBarStyleEnabled) {
                jsImpl.titleBarStyleChangeListener.changeTitleBarStyle(style);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
