/*
 * Builds a vertical drop-down with one tappable row per Category constant, in declaration order.
 * Tapping a row hides the view and then hands that category to the select listener. show and hide
 * set visibility and report each open and close to the switch listener, including the close that a
 * selection causes.
 */
package com.melvenix.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvenix.android.constant.Category;

/**
 * The inbox's drop-down of categories: tapping one selects it and folds the list up.
 */
public class InboxTypesView extends LinearLayout {

    public interface TypeSelectListener {
        void onTypeSelected(Category category);
    }

    public interface TypeSwitchListener {
        void onTypeSwitched(boolean shown);
    }

    private TypeSelectListener selectListener;
    private TypeSwitchListener switchListener;

    public InboxTypesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The loop variable is final so each click listener keeps its own category.
        for (final Category category : Category.values()) {
            TextView item = new TextView(context);
            item.setText(category.getDisplayName());
            item.setPadding(32, 24, 32, 24);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hiding comes first, so the switch listener hears false before the select
                    // listener hears the category.
                    hide();
                    if (selectListener != null) {
                        selectListener.onTypeSelected(category);
                    }
                }
            });
            addView(item);
        }
    }

    public void setTypeSelectListener(TypeSelectListener listener) {
        selectListener = listener;
    }

    public void setTypeSwitchListener(TypeSwitchListener listener) {
        switchListener = listener;
    }

    /**
     * Only VISIBLE counts as showing; INVISIBLE and GONE both return false.
     */
    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public void show() {
        setVisibility(VISIBLE);
        if (switchListener != null) {
            switchListener.onTypeSwitched(true);
        }
    }

    public void hide() {
        setVisibility(GONE);
        if (switchListener != null) {
            switchListener.onTypeSwitched(false);
        }
    }
}
