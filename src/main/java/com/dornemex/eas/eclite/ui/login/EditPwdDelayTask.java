package com.dornemex.eas.eclite.ui.login;

/**
 * Run just after the change-password screen opens: opens the soft keyboard on the old-password
 * field.
 */
class EditPwdDelayTask implements Runnable {

    private final ECEditPwdActivity activity;

    EditPwdDelayTask(ECEditPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        new ScreenOnReceiver(activity).onClick(activity.oldPwdInput);
    }
}
