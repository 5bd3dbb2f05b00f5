package com.melvenix.android.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The menu that a title bar's menu button opens: one row a menu item, in the order given.
 */
public class TitlePopupWindow extends PopupWindow {

    public TitlePopupWindow(Context context) {
        super(context);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    /**
     * Fills the menu: each key is an item's text, each value its icon or null. A tapped row
     * closes the menu and goes to the listener with the item's text id as the view's tag.
     */
    public void setMenuItems(Context context, LinkedHashMap<Integer, Integer> items,
                             final View.OnClickListener listener) {
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (context.getResources().getDisplayMetrics().density * 14);
        for (Map.Entry<Integer, Integer> item : items.entrySet()) {
            TextView row = new TextView(context);
            row.setText(item.getKey());
            row.setTag(item.getKey());
            row.setTextSize(16);
            row.setPadding(padding, padding, padding * 2, padding);
            if (item.getValue() != null) {
                row.setCompoundDrawablesWithIntrinsicBounds(item.getValue(), 0, 0, 0);
            }
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    listener.onClick(v);
                }
            });
            list.addView(row);
        }
        setContentView(list);
    }
}
