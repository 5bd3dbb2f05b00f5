package com.galvonex.accessibilitysdk.coverView;

import android.view.View;

/** The close button of the screen-lock guide's cover: closes the guide. */
class CloseClickListener implements View.OnClickListener {
    private final ScreenLockActivity activity;

    CloseClickListener(ScreenLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.closeGuide();
    }
}
