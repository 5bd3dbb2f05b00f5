package com.melvenix.android.ui.fragment;

/** The groups of a search of contacts and groups together. */
class GroupSearchCallback extends SearchResultCallback {

    GroupSearchCallback(SearchBaseFragment fragment) {
        super(fragment);
    }
}
