/*
 * When a dialog is cancelled, tells the JsActivity's web view, if it has one, to cancel with null
 * arguments.
 */
package com.dornemex.xuntong.lightapp.runtime.js;

import android.content.DialogInterface;

import com.dornemex.xuntong.lightapp.runtime.view.viewbase.JsActivity;

/**
 * 悬浮框取消动作监听器
 */
class CancelListener implements DialogInterface.OnCancelListener {
    final JsImpl jsImpl;
    CancelListener(JsImpl jsImpl){
        this.jsImpl = jsImpl;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        // A null webView is skipped. The cast assumes the activity is a JsActivity.
        if(((JsActivity)jsImpl.activity).webView != null) {
            ((JsActivity)jsImpl.activity).webView.cancel(null, null);
        }
    }
}
