package com.dornemex.eas.eclite.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * The message box: Send takes the place of the more button while there is text; an "@" typed in
 * a group chat opens the picker of whom to mention, at that place.
 */
class InputTextWatcher implements TextWatcher {

    private final ChatActivity activity;

    InputTextWatcher(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (count == 1 && s.charAt(start) == '@' && activity.group != null && activity.group.groupType == 2) {
            activity.atPosition = start;
            activity.onAtInput();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        boolean empty = s.length() == 0;
        activity.sendButton.setVisibility(empty ? View.GONE : View.VISIBLE);
        activity.moreButton.setVisibility(empty ? View.VISIBLE : View.GONE);
    }
}
