/*
 * Calls finish on the search activity, which closes the screen and returns to the one below it.
 */
package com.melvenix.android.ui.activity;

import android.view.View;

/** The cancel button closes the search. */
class InputCancelClickListener implements View.OnClickListener {

    private final SearchConversationInputActivity activity;

    InputCancelClickListener(SearchConversationInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
