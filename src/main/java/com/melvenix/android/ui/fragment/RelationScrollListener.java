package com.melvenix.android.ui.fragment;

import com.melvenix.android.ui.view.LoadMoreFooter;

/**
 * Loads the next page of a person's relations when the list is scrolled to its end.
 */
class RelationScrollListener extends LoadMoreScrollListener {

    private final UserInfoRelationshipFragment fragment;

    RelationScrollListener(UserInfoRelationshipFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    LoadMoreFooter footer() {
        return fragment.footerView;
    }

    @Override
    void loadMore() {
        fragment.loadPage(1);
    }
}
