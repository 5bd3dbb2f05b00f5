package com.melvenix.android.ui.activity;

import android.app.Activity;
import android.content.Intent;

import com.melvenix.android.ui.SwipeBackLayout;

/**
 * A swipe that closes the check point remark screen hands the remark back, as its other exits do.
 */
class RemarkSwipeListener implements SwipeBackLayout.SwipeListener {
    private final MobileSignPointRemarkActivity activity;

    RemarkSwipeListener(MobileSignPointRemarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollOverThreshold() {
        Intent data = new Intent();
        data.putExtra("signremarkkey", activity.remarkEdit.getText().toString());
        activity.setResult(Activity.RESULT_OK, data);
    }
}
