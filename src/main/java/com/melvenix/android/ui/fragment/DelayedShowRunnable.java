package com.melvenix.android.ui.fragment;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/** Once the page is laid out, the search box takes the focus and the keyboard, unless it is hidden. */
class DelayedShowRunnable implements Runnable {

    private final SearchBaseFragment fragment;

    DelayedShowRunnable(SearchBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.searchBoxHidden || fragment.getActivity() == null) {
            return;
        }
        fragment.searchEdit.requestFocus();
        InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(fragment.searchEdit, InputMethodManager.SHOW_IMPLICIT);
    }
}
