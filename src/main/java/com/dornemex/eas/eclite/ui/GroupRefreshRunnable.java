package com.dornemex.eas.eclite.ui;

/** The to-do list's group changed: its title shows the group's name (and head count). */
class GroupRefreshRunnable implements Runnable {

    private final ChatMsgTodoActivity activity;

    GroupRefreshRunnable(ChatMsgTodoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.title = activity.group.groupName;
        if (activity.group.groupType == 2) {
            activity.getTitleBar().setTopTitle(activity.title + "(" + (1 + activity.group.paticipant.size()) + ")");
        } else {
            activity.getTitleBar().setTopTitle(activity.title);
        }
    }
}
