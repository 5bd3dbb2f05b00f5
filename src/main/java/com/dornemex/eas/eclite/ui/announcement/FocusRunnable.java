package com.dornemex.eas.eclite.ui.announcement;

import com.melvenix.android.util.KeyboardUtils;

/** Puts the cursor in the title, with the keyboard open. */
class FocusRunnable implements Runnable {

    private final AnnouncementEditActivity activity;

    FocusRunnable(AnnouncementEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            KeyboardUtils.showKeyboard(activity, activity.titleEdit);
        }
    }
}
