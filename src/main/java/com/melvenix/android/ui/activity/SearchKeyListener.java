package com.melvenix.android.ui.activity;

import android.view.KeyEvent;
import android.view.View;

/** Deleting in an empty box drops the chosen label and goes back to the filter page. */
class SearchKeyListener implements View.OnKeyListener {

    private final SearchContantsActivity activity;

    SearchKeyListener(SearchContantsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                && activity.searchEdit.getText().length() == 0 && activity.labelTagId != null
                && activity.labelTagId.length() > 0) {
            activity.resetSearch();
            return true;
        }
        return false;
    }
}
