package com.melvenix.android.ui.fragment;

/** The count of contacts asked again for the same keyword: handled as the first check. */
class ContactLimitQueryCallback extends ContactLimitCheckCallback {

    ContactLimitQueryCallback(SearchBaseFragment fragment, String keyword) {
        super(fragment, keyword);
    }
}
