package com.melvenix.android.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melvenix.android.dailog.PopUpWindow;
import com.melvenix.android.ui.baseview.impl.PopUpItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The menu that a title bar's menu button opens: one row a menu item, in the order given.
 */
public class TitlePopupWindow extends PopupWindow {

    private final Context context;

    public TitlePopupWindow(Context context) {
        super(context);
        this.context = context;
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

    private ListView listView;

    /** The list that show fills; empty until then. */
    public ListView getListView() {
        if (listView == null) {
            listView = new ListView(context);
            listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1,
                    new ArrayList<String>()));
            setContentView(listView);
        }
        return listView;
    }

    /**
     * Fills the menu with a page's rows, shown when the menu button is tapped: a tapped row goes
     * to the listener.
     */
    public void show(Context context, final List<PopUpItem> items,
                     final PopUpWindow.ItemClickListener<PopUpItem> listener) {
        List<String> titles = new ArrayList<>();
        for (PopUpItem item : items) {
            titles.add(item.mTitle);
        }
        ListView list = getListView();
        list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onitemclick(items.get(position));
            }
        });
    }

    /** Empties the menu, when a page gives it no rows. */
    public void showEmptyTip() {
        getListView().setAdapter(new ArrayAdapter<String>(getListView().getContext(),
                android.R.layout.simple_list_item_1, new ArrayList<String>()));
    }

    /** Opens the menu under the button. */
    public void showDropDown(View anchor) {
        showAsDropDown(anchor);
    }
}
