package com.dornemex.eas.eclite.ui;

/** The chat's group was replaced; its title, input bar and buttons follow it. */
class GroupUpdatedRunnable implements Runnable {

    private final ChatActivity activity;

    GroupUpdatedRunnable(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.applyGroupState(activity.group);
    }
}
