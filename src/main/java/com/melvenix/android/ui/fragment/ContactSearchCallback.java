package com.melvenix.android.ui.fragment;

/** The contacts of a search of contacts and groups together. */
class ContactSearchCallback extends SearchResultCallback {

    ContactSearchCallback(SearchBaseFragment fragment) {
        super(fragment);
    }
}
