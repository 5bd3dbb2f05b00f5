package com.melvenix.android.ui.fragment;

import com.melvenix.android.domain.SearchInfo;
import com.melvenix.android.util.SearchUtils;

import java.util.List;

/** One kind's results go to the page; a failed search counts as finished with nothing found. */
class SearchResultCallback implements SearchUtils.SearchCallback {

    final SearchBaseFragment fragment;

    SearchResultCallback(SearchBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(String keyword, int type, List<SearchInfo> results, boolean hasMore) {
        fragment.onSearchResult(keyword, type, results, hasMore);
    }

    @Override
    public void onFail(String keyword, int type, String error) {
        fragment.onSearchFinished(type, keyword);
    }
}
