package com.dornemex.eas.eclite.ui.announcement;

/**
 * Tells the chat screen about its announcement: the voice meeting tip took the top bar (the
 * popup hides), or the announcements changed (they load again, showing the newest in a dialog
 * when showDialog).
 */
public class AnnouncementEvent {
    private boolean voiceTipShown;
    private boolean showDialog;

    public void setVoiceTipShown(boolean voiceTipShown) {
        this.voiceTipShown = voiceTipShown;
    }

    public boolean isVoiceTipShown() {
        return voiceTipShown;
    }

    /** Whether the announcement popup gives way: the voice meeting tip stands in the top bar. */
    public boolean isHidePopup() {
        return voiceTipShown;
    }

    public void setShowDialog(boolean showDialog) {
        this.showDialog = showDialog;
    }

    public boolean isShowDialog() {
        return showDialog;
    }
}
