package com.dornemex.eas.eclite.ui.announcement;

/** Tells the chat screen about its top bar: here, that the voice meeting tip stood there. */
public class AnnouncementEvent {
    private boolean voiceTipShown;

    public void setVoiceTipShown(boolean voiceTipShown) {
        this.voiceTipShown = voiceTipShown;
    }

    public boolean isVoiceTipShown() {
        return voiceTipShown;
    }
}
