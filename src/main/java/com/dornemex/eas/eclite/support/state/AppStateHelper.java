package com.dornemex.eas.eclite.support.state;

import com.melvenix.android.config.AppConfig2;
import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.util.KeyboardUtils;

/**
 * Keeps whether the app's screens are in sight: a screen checks when it resumes, pauses or ends.
 */
public class AppStateHelper {

    public static void check() {
        AppConfig2.setInBackground(KeyboardUtils.isAppInBackground(MelvenixApplication.getContext()));
    }
}
