package com.zenleMex.checkin.activity;

/**
 * A long press on a reminder's row puts the list in delete mode, as ItemLongClickListener.
 */
class TimeLongClickListener extends ItemLongClickListener {

    TimeLongClickListener(MobileSignReminderActivity.SignReminderAdapter adapter) {
        super(adapter);
    }
}
