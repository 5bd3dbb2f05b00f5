package com.melvenix.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list of the chat screens (the company's water mark, where it wants one, lies over it in
 * WaterMarkLayout).
 */
public class WaterMarkListView extends ListView {

    public WaterMarkListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
