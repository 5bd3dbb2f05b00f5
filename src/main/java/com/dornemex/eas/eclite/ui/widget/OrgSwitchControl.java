package com.dornemex.eas.eclite.ui.widget;

/**
 * Tells the screen that listens (the latest to ask) when the user switched to another
 * organisation (company), so that it loads its people.
 */
public class OrgSwitchControl {

    /** Told that the organisation was switched. */
    public interface OnOrgSwitchListener {
        void onOrgSwitched();
    }

    private static OnOrgSwitchListener listener;

    public void setListener(OnOrgSwitchListener listener) {
        OrgSwitchControl.listener = listener;
    }

    /** Tells the listener, if any, that the organisation was switched. */
    public static void notifySwitched() {
        if (listener != null) {
            listener.onOrgSwitched();
        }
    }
}
