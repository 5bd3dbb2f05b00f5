package com.dornemex.eas.eclite.ui;

import java.util.TimerTask;

/** Each 100 ms of a recording: the chat's onRecordTick, on the main thread. */
class RecordTimerTask extends TimerTask {

    private final ChatActivity activity;

    RecordTimerTask(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.onRecordTick();
            }
        });
    }
}
