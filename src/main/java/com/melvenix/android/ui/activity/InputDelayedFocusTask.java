package com.melvenix.android.ui.activity;

import com.melvenix.android.util.KeyboardUtils;

/** Once the screen shows, the keyword box takes the focus and the keyboard opens. */
class InputDelayedFocusTask implements Runnable {

    private final SearchConversationInputActivity activity;

    InputDelayedFocusTask(SearchConversationInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.inputFocused = true;
            KeyboardUtils.showKeyboard(activity, activity.keywordInput);
        }
    }
}
