package com.melvenix.android.ui.fragment;

import android.view.View;

/** The hybrid app's back button: a page back when the page has history, else closes the app. */
class TitleBackClickListener implements View.OnClickListener {
    final HybridAppFragment fragment;

    TitleBackClickListener(HybridAppFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!fragment.onBackPressed()) {
            fragment.finishView();
        }
    }
}
