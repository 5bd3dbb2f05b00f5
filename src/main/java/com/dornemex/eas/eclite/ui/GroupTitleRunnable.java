package com.dornemex.eas.eclite.ui;

/** The group was reloaded; its title and tag follow it. */
class GroupTitleRunnable implements Runnable {

    private final ChatActivity activity;

    GroupTitleRunnable(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.group != null) {
            activity.reloadGroupTitle();
        }
    }
}
