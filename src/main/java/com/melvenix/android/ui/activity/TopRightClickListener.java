package com.melvenix.android.ui.activity;

import android.view.View;

/**
 * The location screen's title button: a location message takes a picture of the map with the
 * place; a chat or sign-in returns the chosen place; any other caller clears its place.
 */
class TopRightClickListener implements View.OnClickListener {
    private final SelectLocationActivity activity;

    TopRightClickListener(SelectLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if ("SEND_LOCATION".equals(activity.comeFrom) && activity.map != null) {
            activity.map.getMapScreenShot(activity);
        } else {
            activity.finishWithResult(!"DM".equals(activity.comeFrom)
                    && !"MOBILE_SIGN".equals(activity.comeFrom) && !"SEND_LOCATION".equals(activity.comeFrom));
        }
    }
}
