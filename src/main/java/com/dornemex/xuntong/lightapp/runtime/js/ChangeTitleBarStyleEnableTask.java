package com.dornemex.xuntong.lightapp.runtime.js;

import org.json.JSONObject;

/**
 * 改变头部样式是否生效
 */
class ChangeTitleBarStyleEnableTask implements Runnable {
    final JsImpl jsImpl;
    final JSONObject json;
    ChangeTitleBarStyleEnableTask(JsImpl jsImpl, JSONObject json){
        this.jsImpl = jsImpl;
        this.json = json;
    }

    @Override
    public void run() {
        try {
            // A missing "enable" gives 0, which turns the page's styles off. A null json throws,
            // and the exception is caught and logged.
            jsImpl.titleBarStyleEnabled = json.optInt("enable") != 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
