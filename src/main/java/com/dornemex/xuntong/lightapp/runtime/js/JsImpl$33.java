/*
 * When a dialog is cancelled, tells the web view of this$0.activity by calling onResult with two
 * nulls, and skips the call when the web view is null; the activity is cast to JsActivity, so it
 * must be one.
 */
package com.dornemex.xuntong.lightapp.runtime.js;

import android.content.DialogInterface;

import com.dornemex.xuntong.lightapp.runtime.view.viewbase.JsActivity;

class JsImpl$33 implements DialogInterface.OnCancelListener {
    final JsImpl this$0;

    JsImpl$33(final JsImpl impl) {
        this.this$0 = impl;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        if (((JsActivity) this.this$0.activity).webView != null) {
            ((JsActivity) this.this$0.activity).webView.onResult(null, null);
        }
    }
}
