package com.melvenix.android.ui.fragment;

import com.dornemex.eas.eclite.message.SearchLimitCountResponse;
import com.dornemex.eas.eclite.support.net.ResponseCallback;

/**
 * How many contacts the keyword finds: some are searched and shown; none (or no answer) ends the
 * contacts' search with nothing found.
 */
class ContactLimitCheckCallback implements ResponseCallback<SearchLimitCountResponse> {

    final SearchBaseFragment fragment;
    final String keyword;

    ContactLimitCheckCallback(SearchBaseFragment fragment, String keyword) {
        this.fragment = fragment;
        this.keyword = keyword;
    }

    @Override
    public void onSuccess(SearchLimitCountResponse response) {
        if (response.getCount() > 0) {
            fragment.doSearch(keyword);
        } else {
            fragment.onSearchFinished(4, keyword);
        }
    }

    @Override
    public void onError(SearchLimitCountResponse response) {
        fragment.onSearchFinished(4, keyword);
    }
}
