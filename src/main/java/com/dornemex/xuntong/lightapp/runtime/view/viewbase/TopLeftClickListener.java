package com.dornemex.xuntong.lightapp.runtime.view.viewbase;

import android.view.View;

/**
 * The title bar's back button: steps back in the page's history, or closes the page at its start.
 */
class TopLeftClickListener implements View.OnClickListener {
    final JsActivity activity;

    TopLeftClickListener(JsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.goBackOrFinish();
    }
}
