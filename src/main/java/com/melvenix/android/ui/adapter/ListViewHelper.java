/*
 * Scrolls a ListView back to its first row.
 */
package com.melvenix.android.ui.adapter;

import android.widget.ListView;

/** List helpers. */
public class ListViewHelper {

    public static void scrollToTop(ListView listView) {
        // A null list is ignored.
        if (listView != null) {
            listView.setSelection(0);
        }
    }
}
