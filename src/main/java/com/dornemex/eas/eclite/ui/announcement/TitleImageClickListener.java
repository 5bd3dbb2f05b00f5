package com.dornemex.eas.eclite.ui.announcement;

import android.view.View;

/** The help mark beside the title shows the guide again. */
class TitleImageClickListener implements View.OnClickListener {

    private final AnnouncementListActivity activity;

    TitleImageClickListener(AnnouncementListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new GuideRunnable(activity).run();
    }
}
