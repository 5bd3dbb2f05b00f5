package com.melvenix.android.ui.view;

import android.widget.PopupWindow;

/** A list of choices shown over a view. */
public class PopupList extends PopupWindow {

    /** Closes the list if it is showing; null does nothing. */
    public static void dismiss(PopupList popup) {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }
}
