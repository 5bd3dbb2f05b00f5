package com.melvenix.android.util;

import android.app.Activity;
import android.os.Bundle;

/**
 * Starting screens (ActivityLauncher) under the name the chat settings call.
 */
public class ActivityUtils {

    public static void startForResult(Activity from, Class<? extends Activity> to, Bundle bundle, int requestCode) {
        ActivityLauncher.startForResult(from, to, bundle, requestCode);
    }
}
