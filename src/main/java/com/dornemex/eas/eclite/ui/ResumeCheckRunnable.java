package com.dornemex.eas.eclite.ui;

/**
 * Half a second after the chat shows, a picture taken in the last minute (a screenshot, say) is
 * offered for a quick send.
 */
class ResumeCheckRunnable implements Runnable {

    private final ChatActivity activity;

    ResumeCheckRunnable(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.checkNewScreenshot();
    }
}
