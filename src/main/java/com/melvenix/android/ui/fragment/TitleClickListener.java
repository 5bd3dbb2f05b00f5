/*
 * A tap anywhere on the inbox title calls the activity's showCategoryDialog, whatever the current
 * category.
 */
package com.melvenix.android.ui.fragment;

import android.view.View;

/** Tapping the inbox's title offers its categories. */
class TitleClickListener implements View.OnClickListener {

    private final InboxFragmentActivity activity;

    TitleClickListener(InboxFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showCategoryDialog();
    }
}
