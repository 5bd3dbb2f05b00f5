package com.melvenix.android.dailog;

import android.content.Context;

/** A plain dialog of the app, with BaseDialog's button listener. */
public class CommonDialog extends BaseDialog {

    /** BaseDialog's listener, under the name the callers of CommonDialog import. */
    public interface OnButtonClickListener extends BaseDialog.OnButtonClickListener {
    }

    public CommonDialog(Context context) {
        super(context);
    }
}
