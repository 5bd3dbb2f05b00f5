package com.melvenix.android.dailog;

import android.content.Context;
import android.widget.ListView;

/**
 * The list of entries an ActionSheetDialog shows.
 */
public class ActionSheetContentLayout extends ListView {

    public ActionSheetContentLayout(Context context) {
        super(context);
    }
}
