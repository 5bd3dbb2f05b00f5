/*
 * Dispatches a choice dialog's click by item index: 0 captures a picture, 1 captures a video and 2
 * picks from the gallery, each through this$0 with the argument shown. Any other index does
 * nothing.
 */
package com.dornemex.xuntong.lightapp.runtime.js;

import android.content.DialogInterface;

class JsImpl$34 implements DialogInterface.OnClickListener {
    final JsImpl this$0;

    JsImpl$34(final JsImpl impl) {
        this.this$0 = impl;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        switch (i) {
            case 0:
                this.this$0.getPicFromCapture(9);
                return;
            case 1:
                this.this$0.getVideoFromCapture(500);
                return;
            case 2:
                this.this$0.gotoSetPicByGallery(1);
                return;
            default:
                return;
        }
    }
}
