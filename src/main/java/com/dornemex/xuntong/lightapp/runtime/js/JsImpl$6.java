package com.dornemex.xuntong.lightapp.runtime.js;

import android.app.AlertDialog;

import com.melvenix.client.R;

/**
 * Offers to download an app the page asked to open that the device lacks: JsImpl$6$1 opens its
 * download address.
 */
class JsImpl$6 implements Runnable {
    final JsImpl this$0;
    final JsImpl.AppInfo val$appInfo;

    JsImpl$6(final JsImpl impl, final JsImpl.AppInfo appInfo) {
        this.this$0 = impl;
        this.val$appInfo = appInfo;
    }

    @Override
    public void run() {
        new AlertDialog.Builder(this$0.activity)
                .setMessage(this$0.context.getString(R.string.whether_download, val$appInfo.appName))
                .setPositiveButton(R.string.sure, new JsImpl$6$1(this, val$appInfo))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
