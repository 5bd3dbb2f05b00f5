package com.dornemex.eas.eclite.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.dornemex.eas.eclite.search.Searcher;

import java.util.List;

/**
 * The box of the local group search: each change searches the group chats kept on the device by
 * name and lists those found; the clear button shows while there is text.
 */
class SearchTextWatcher implements TextWatcher {

    private final SearchLocalGroupActivity activity;
    private final Searcher searcher;

    SearchTextWatcher(final SearchLocalGroupActivity activity) {
        this.activity = activity;
        searcher = new Searcher(new Searcher.SearcherAdapter() {
            @Override
            @SuppressWarnings("unchecked")
            public void handleResult(List result) {
                activity.groups = result;
                activity.groupAdapter.setGroups(result);
            }
        });
        searcher.setGroupMode(true);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
        searcher.search(s.toString());
    }
}
