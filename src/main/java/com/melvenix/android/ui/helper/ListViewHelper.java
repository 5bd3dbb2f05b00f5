package com.melvenix.android.ui.helper;

import android.widget.ListView;

/** List moves the screens share. */
public class ListViewHelper {

    /** Brings the list back to its top, as when its tab is tapped again. */
    public static void updateListView(ListView listView) {
        if (listView != null && listView.getCount() > 0) {
            listView.setSelection(0);
        }
    }
}
