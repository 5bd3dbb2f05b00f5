/*
 * Handles clicks on the back button. When the JsActivity has callbackPending set, the click goes
 * to the page through the stored back request and response. Otherwise the activity finishes.
 */
package com.dornemex.xuntong.lightapp.runtime.js;

import android.view.View;

import com.dornemex.xuntong.lightapp.runtime.view.viewbase.JsActivity;

/**
 * 返回按钮监听器
 */
class BackClickListener implements View.OnClickListener{
    final BackButtonHandler handler;

    BackClickListener(BackButtonHandler handler){
        this.handler = handler;
    }

    @Override
    public void onClick(View view) {
        // The cast assumes jsImpl.activity is a JsActivity.
        if (((JsActivity) handler.jsImpl.activity).callbackPending == true) {
            handler.jsImpl.callBackByData(null, handler.jsImpl.backReq, handler.jsImpl.backResp, true);
        } else {
            handler.jsImpl.activity.finish();
        }
    }
}
