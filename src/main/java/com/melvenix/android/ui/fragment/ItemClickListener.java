/*
 * Passes a tap on a search result to the fragment's onResultClick; any item that is not a
 * SearchInfo is ignored.
 */
package com.melvenix.android.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.melvenix.android.domain.SearchInfo;

/** A tap on a result opens it (a heading does nothing). */
class ItemClickListener implements AdapterView.OnItemClickListener {

    private final SearchBaseFragment fragment;

    ItemClickListener(SearchBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the item through the AdapterView, so any header offset is already applied to the
        // position.
        Object item = parent.getItemAtPosition(position);
        if (item instanceof SearchInfo) {
            fragment.onResultClick((SearchInfo) item);
        }
    }
}
