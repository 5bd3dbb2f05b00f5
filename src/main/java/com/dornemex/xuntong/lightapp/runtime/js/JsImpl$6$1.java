/*
 * On a dialog click, dismisses the dialog, opens val$appInfo.url through DialogHelper.openLink
 * from the activity reached via this$1.this$0, then applies the in_from_right and out_to_left
 * animations.
 */
package com.dornemex.xuntong.lightapp.runtime.js;

import android.content.DialogInterface;

import com.melvenix.client.R;
import com.dornemex.eas.eclite.ui.utils.DialogHelper;

class JsImpl$6$1 implements DialogInterface.OnClickListener {
    final JsImpl$6 this$1;
    final JsImpl.AppInfo val$appInfo;

    JsImpl$6$1(final JsImpl$6 outer, final JsImpl.AppInfo appInfo) {
        this.this$1 = outer;
        this.val$appInfo = appInfo;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        DialogHelper.openLink(this.this$1.this$0.activity, this.val$appInfo.url);
        this.this$1.this$0.activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }
}
