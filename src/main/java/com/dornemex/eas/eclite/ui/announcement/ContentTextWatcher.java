/*
 * Refreshes the editor's character counter after each edit by writing the text's current length
 * over the activity's contentMaxLength, so 12 characters against a limit of 500 reads "12/500".
 */
package com.dornemex.eas.eclite.ui.announcement;

import android.text.Editable;
import android.text.TextWatcher;

/** Counts the text's characters against its limit: "12/500". */
class ContentTextWatcher implements TextWatcher {

    private final AnnouncementEditActivity activity;

    ContentTextWatcher(AnnouncementEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only afterTextChanged acts; the other two callbacks stay empty because the count needs
        // just the finished text.
        activity.countTipsView.setText(s.length() + "/" + activity.contentMaxLength);
    }
}
