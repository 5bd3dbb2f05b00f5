/*
 * Flips the select-everyone state: it reads whether the box is checked now and asks the presenter
 * for the opposite. The presenter then also updates the finish button.
 */
package com.melvenix.android.ui.activity;

import android.view.View;

/** "Everyone" (@all) is picked, or taken back. */
class SelectAllClickListener implements View.OnClickListener {

    private final SelectReplyContactActivity activity;

    SelectAllClickListener(SelectReplyContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.presenter.selectAll(!activity.isSelectAll());
    }
}
