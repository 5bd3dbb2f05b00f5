package com.melvenix.android.ui.fragment;

import android.view.View;

/** The hybrid app's close button: closes the app at once, whatever page it shows. */
class TitleCloseClickListener implements View.OnClickListener {
    final HybridAppFragment fragment;

    TitleCloseClickListener(HybridAppFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.finishView();
    }
}
