package com.melvenix.android.ui.fragment;

import com.melvenix.android.ui.view.InboxTypesView;

/** While the inbox's category list is open its title says so; folded, it names the category. */
class TypesSwitchListener implements InboxTypesView.TypeSwitchListener {

    private final InboxFragmentActivity activity;

    TypesSwitchListener(InboxFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTypeSwitched(boolean shown) {
        activity.updateTitle(activity.currentCategory);
    }
}
