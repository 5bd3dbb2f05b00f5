package com.melvenix.android.ui.push;

import com.melvenix.android.push.PushControl;

/**
 * Registers the device for the push messages of the account that signed in (PushControl).
 */
public class PushManager {

    /** Registers for the pushes of the account now signed in. */
    public static void register() {
        PushControl.start();
    }

    /** Registers again, after the account or its network changed. */
    public static void restart() {
        PushControl.stop();
        PushControl.start();
    }
}
