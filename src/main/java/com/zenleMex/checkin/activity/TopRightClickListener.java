package com.zenleMex.checkin.activity;

/**
 * The reminder screen's title button adds a reminder, as the add row does.
 */
class TopRightClickListener extends AddReminderClickListener {

    TopRightClickListener(MobileSignReminderActivity activity) {
        super(activity);
    }
}
