package com.melvenix.android.config;

import android.content.Context;

import com.melvenix.android.ui.ActivityCloseListener;
import com.dornemex.eas.eclite.ui.EContactApplication;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's Application class, named in the manifest.
 */
public class MelvenixApplication extends EContactApplication {

    private static Context context;

    /** Screens to close when the current group is dissolved. */
    public static final List<ActivityCloseListener> dissolveGroupListeners = new CopyOnWriteArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
