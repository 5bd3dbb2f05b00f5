package com.melvenix.android.ui.fragment;

import com.melvenix.android.constant.Category;
import com.melvenix.android.dailog.InboxCategoryDialog;

/** A category picked in the inbox's dialog opens its tab, unless it is open. */
class CategoryDialogCallback implements InboxCategoryDialog.Callback {

    private final InboxFragmentActivity activity;

    CategoryDialogCallback(InboxFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCategorySelected(Category category) {
        if (activity.currentCategory != category) {
            activity.updateTabs(category);
        }
    }
}
