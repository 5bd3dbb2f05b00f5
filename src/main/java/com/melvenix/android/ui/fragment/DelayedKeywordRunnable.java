package com.melvenix.android.ui.fragment;

/**
 * The keyword the page was opened with: put in the box and searched (with the tips, by the
 * search key's way; otherwise the box's watcher searches it).
 */
class DelayedKeywordRunnable implements Runnable {

    private final SearchBaseFragment fragment;

    DelayedKeywordRunnable(SearchBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        String keyword = fragment.keyword;
        fragment.searchEdit.setText(keyword);
        fragment.searchEdit.setSelection(keyword.length());
        if (fragment.showTips) {
            fragment.keyword = keyword;
            fragment.updateViewState(false);
            fragment.onKeywordSearch(keyword);
        }
    }
}
