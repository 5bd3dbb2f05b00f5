package com.zenleMex.checkin.fragment;

import android.app.Activity;
import android.view.View;

/**
 * The signature screen's close button: leaves without a signature, which the caller reads as
 * cancelled.
 */
class TitleBackListener implements View.OnClickListener {

    private final SignFragment fragment;

    TitleBackListener(SignFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Activity activity = fragment.getActivity();
        if (activity != null) {
            activity.setResult(Activity.RESULT_CANCELED);
            activity.finish();
        }
    }
}
