package com.melvenix.android.ui.fragment;

import android.view.View;

/** "Cancel" beside the search box closes the search. */
class CancelClickListener implements View.OnClickListener {

    private final SearchBaseFragment fragment;

    CancelClickListener(SearchBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().finish();
    }
}
