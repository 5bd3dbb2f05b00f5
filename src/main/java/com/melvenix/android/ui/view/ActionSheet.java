package com.melvenix.android.ui.view;

import android.content.Context;

import com.melvenix.android.dailog.ActionSheetDialog;

/** The menu that rises from the bottom of the screen (ActionSheetDialog), under the name some screens use. */
public class ActionSheet extends ActionSheetDialog {

    public ActionSheet(Context context) {
        super(context);
    }

    /** Closes the menu if it is showing; null does nothing. */
    public static void dismiss(ActionSheet sheet) {
        if (sheet != null && sheet.isShowing()) {
            sheet.dismiss();
        }
    }
}
