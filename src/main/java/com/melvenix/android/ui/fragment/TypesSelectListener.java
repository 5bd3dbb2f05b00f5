package com.melvenix.android.ui.fragment;

import com.melvenix.android.constant.Category;
import com.melvenix.android.ui.view.InboxTypesView;

/** A category picked in the inbox's category list opens its tab, unless it is open. */
class TypesSelectListener implements InboxTypesView.TypeSelectListener {

    private final InboxFragmentActivity activity;

    TypesSelectListener(InboxFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTypeSelected(Category category) {
        if (activity.currentCategory != category) {
            activity.updateTabs(category);
        }
    }
}
