package com.melvenix.android.event;

import android.app.Activity;
import android.app.Dialog;

/**
 * Asks the screen in the foreground to show a dialog that belongs to a group; an event without
 * a dialog only closes the one shown for its group.
 */
public class DialogEvent {

    private final Dialog dialogInfo;
    private final String groupId;

    public DialogEvent(Dialog dialogInfo, String groupId) {
        this.dialogInfo = dialogInfo;
        this.groupId = groupId;
    }

    public Dialog getDialogInfo() {
        return dialogInfo;
    }

    public String getGroupId() {
        return groupId;
    }

    /** Shows the event's dialog over the given screen and returns it. */
    public Dialog createDialog(Activity activity) {
        dialogInfo.setOwnerActivity(activity);
        dialogInfo.show();
        return dialogInfo;
    }
}
