package com.dornemex.eas.eclite.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * "Hold to talk": pressing starts recording; moving up off the button marks the recording to be
 * dropped; letting go stops it and sends it unless it was marked.
 */
class VoiceTouchListener implements View.OnTouchListener {

    private final ChatActivity activity;

    VoiceTouchListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setPressed(true);
                activity.cancelRecord.set(false);
                activity.startRecord();
                return true;
            case MotionEvent.ACTION_MOVE:
                activity.cancelRecord.set(event.getY() < 0);
                return true;
            case MotionEvent.ACTION_UP:
                activity.stopRecord(!activity.cancelRecord.get());
                return true;
            case MotionEvent.ACTION_CANCEL:
                activity.stopRecord(false);
                return true;
            default:
                return false;
        }
    }
}
