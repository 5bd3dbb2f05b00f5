/*
 * Shows or hides the title bar according to the page's "isShow" flag.
 */
package com.dornemex.xuntong.lightapp.runtime.js;

import android.view.View;

import org.json.JSONObject;

/**
 * 头部标题隐藏和显示
 */
class TitleBarVisibilityTask implements Runnable {
    final JsImpl jsImpl;
    final JSONObject json;
    TitleBarVisibilityTask(JsImpl jsImpl, JSONObject json){
        this.jsImpl = jsImpl;
        this.json = json;
    }

    @Override
    public void run() {
        // With no JSON at all the bar is shown. With JSON that has no isShow key, optBoolean gives
        // false and the bar is hidden.
        boolean isShow = json != null ? json.optBoolean("isShow") : true;//缺省value true.
        // Showing the bar also reapplies the status-bar background. Hiding it calls
        // releaseActivity before the bar is set to GONE.
        if (isShow) {
            jsImpl.titleBar.setVisibility(View.VISIBLE);
            jsImpl.initSystemStatusBg();
        } else {
            jsImpl.titleBar.releaseActivity(jsImpl.activity);
            jsImpl.titleBar.setVisibility(View.GONE);
        }
    }
}
