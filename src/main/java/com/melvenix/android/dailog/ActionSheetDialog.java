package com.melvenix.android.dailog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * A menu that rises from the bottom of the screen: one row per item; tapping a row closes the
 * menu and tells the listener the row's position.
 */
public class ActionSheetDialog extends Dialog {

    private final ActionSheetContentLayout listView;

    public ActionSheetDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        listView = new ActionSheetContentLayout(context);
        listView.setBackgroundColor(Color.WHITE);
        setContentView(listView);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /** Shows the items; the listener hears which one is tapped. */
    public void show(List<String> items, AdapterView.OnItemClickListener listener) {
        listView.setAdapter(new ArrayAdapter<String>(getContext(),
                android.R.layout.simple_list_item_1, items));
        listView.setOnItemClickListener(new DismissingItemListener(this, listener));
        super.show();
    }

    /** Closes the menu, then passes the tap on. */
    private static class DismissingItemListener implements AdapterView.OnItemClickListener {
        private final Dialog dialog;
        private final AdapterView.OnItemClickListener listener;

        DismissingItemListener(Dialog dialog, AdapterView.OnItemClickListener listener) {
            this.dialog = dialog;
            this.listener = listener;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            dialog.dismiss();
            if (listener != null) {
                listener.onItemClick(parent, view, position, id);
            }
        }
    }

    /** Told which menu entry, by its text's resource id, was tapped. */
    public interface MenuItemListener {
        void onMenuItemClick(int resId);
    }

    /** Shows the entries, given by their texts' resource ids; the listener hears the id tapped. */
    public void showMenu(final List<Integer> resIds, final MenuItemListener listener) {
        List<String> items = new java.util.ArrayList<String>();
        for (int id : resIds) {
            items.add(getContext().getString(id));
        }
        show(items, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onMenuItemClick(resIds.get(position));
            }
        });
    }

    /** Sets the entries, by their texts' resource ids, for the next show; the listener hears the position tapped. */
    public void setItems(List<Integer> resIds, AdapterView.OnItemClickListener listener) {
        List<String> items = new java.util.ArrayList<String>();
        for (int id : resIds) {
            items.add(getContext().getString(id));
        }
        listView.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, items));
        listView.setOnItemClickListener(new DismissingItemListener(this, listener));
    }

    /** Told which entry, by its text's resource id, was tapped, with the dialog and its list. */
    public interface OnDialogItemTriggerListener {
        void onDlogItemTrigger(ActionSheetDialog dialog, ActionSheetContentLayout contentLayout, int itemResId);
    }

    /** Shows the entries, by their texts' resource ids; the listener hears the id tapped and closes the dialog. */
    public void showItems(final List<Integer> resIds, final OnDialogItemTriggerListener listener) {
        List<String> items = new java.util.ArrayList<String>();
        for (int id : resIds) {
            items.add(getContext().getString(id));
        }
        listView.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, items));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onDlogItemTrigger(ActionSheetDialog.this, listView, resIds.get(position));
            }
        });
        super.show();
    }
}
