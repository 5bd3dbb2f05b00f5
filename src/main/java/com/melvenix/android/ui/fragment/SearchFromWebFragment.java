package com.melvenix.android.ui.fragment;

/**
 * The combined search opened from a web page: it shows the results the page handed over, and
 * searches a keyword submitted in it as the common search does.
 */
public class SearchFromWebFragment extends SearchBaseFragment {

    @Override
    protected void onKeywordSearch(String keyword) {
        super.onKeywordSearch(keyword);
        doSearch(keyword);
    }
}
