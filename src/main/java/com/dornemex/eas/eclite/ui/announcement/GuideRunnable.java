/*
 * Shows the guide text as a long toast, but skips it if the list activity is already finishing
 * when this runs. TitleImageClickListener also runs it directly.
 */
package com.dornemex.eas.eclite.ui.announcement;

import android.widget.Toast;

import com.melvenix.client.R;

/** Tells, once, what group announcements are. */
class GuideRunnable implements Runnable {

    private final AnnouncementListActivity activity;

    GuideRunnable(AnnouncementListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            Toast.makeText(activity, R.string.group_announcement_guide, Toast.LENGTH_LONG).show();
        }
    }
}
