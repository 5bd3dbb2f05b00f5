package com.melvenix.android.ui.fragment;

import com.melvenix.android.domain.SearchInfo;

import java.util.List;

/** The results of the search as the keyword changes: shown in the list, in place of the tips. */
class SearchCallback extends SearchResultCallback {

    SearchCallback(SearchBaseFragment fragment) {
        super(fragment);
    }

    @Override
    public void onResult(String keyword, int type, List<SearchInfo> results, boolean hasMore) {
        super.onResult(keyword, type, results, hasMore);
        fragment.updateViewState(false);
    }
}
