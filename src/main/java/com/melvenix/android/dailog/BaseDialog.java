package com.melvenix.android.dailog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/** The app's own dialogs: a button of theirs tells its listener. */
public class BaseDialog extends Dialog {

    /** Told when a button of the dialog is clicked. */
    public interface OnButtonClickListener {
        void onBtnClick(View v);
    }

    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
