/*
 * A tap on the inbox page folds the category list.
 */
package com.melvenix.android.ui.fragment;

import android.view.View;

/** Tapping the inbox's page folds its category list up. */
class TypesContainerClickListener implements View.OnClickListener {

    private final InboxFragmentActivity activity;

    TypesContainerClickListener(InboxFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A tap while the list is folded does nothing, so hide is called only on a showing list.
        if (activity.typesView.isShowing()) {
            activity.typesView.hide();
        }
    }
}
