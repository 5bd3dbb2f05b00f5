package com.melvenix.android.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvenix.client.R;

/**
 * The menu at the foot of the "my info" screen: one item per page (the weibo_top_menu titles);
 * tapping one asks the listener to show that page.
 */
public class MyInfoFooterMenuView extends LinearLayout {

    /** The screen that shows the menu's pages. */
    public interface OnMenuItemListener {

        void changeFragment(int containerViewId, Fragment fragmentFrom, Fragment fragmentTo, String tag);

        Fragment getFragment(String tag);

        void addAndShowFragment(int contentId, Fragment fragment, String tag);

        void showMenuItem(int position);
    }

    private OnMenuItemListener listener;

    public MyInfoFooterMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        String[] titles = context.getResources().getStringArray(R.array.weibo_top_menu);
        for (int i = 0; i < titles.length; i++) {
            final int position = i;
            TextView item = new TextView(context);
            item.setText(titles[i]);
            item.setGravity(Gravity.CENTER);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelection(position);
                    if (listener != null) {
                        listener.showMenuItem(position);
                    }
                }
            });
            addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    public void setOnMenuItemListener(OnMenuItemListener listener) {
        this.listener = listener;
    }

    /** Marks the item at the position as the one shown. */
    public void setSelection(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == position ? Color.parseColor("#3399FF") : Color.parseColor("#768893"));
        }
    }
}
