/*
 * Builds a vertical white list with one tappable row per Category, in enum order (Inbox, Mentions,
 * Comments). Tapping a row closes the dialog and then hands that category to the callback, if one
 * is set.
 */
package com.melvenix.android.dailog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvenix.android.constant.Category;

/**
 * A dialog listing the inbox's categories; the one tapped goes to the callback.
 */
public class InboxCategoryDialog extends Dialog {

    public interface Callback {
        void onCategorySelected(Category category);
    }

    private Callback callback;

    public InboxCategoryDialog(Context context, int theme) {
        super(context, theme);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(0xFFFFFFFF);
        // Each click listener captures its own final category, so every row reports the category
        // it shows.
        for (final Category category : Category.values()) {
            TextView item = new TextView(context);
            item.setText(category.getDisplayName());
            // These are raw pixels, not scaled by screen density, unlike ActionDialog's padding.
            item.setPadding(48, 32, 48, 32);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog closes before the callback runs, so it also closes when no
                    // callback is set.
                    dismiss();
                    if (callback != null) {
                        callback.onCategorySelected(category);
                    }
                }
            });
            list.addView(item);
        }
        setContentView(list);
    }

    /**
     * The callback is read at tap time and may be set after construction; null makes taps only
     * close the dialog.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}
