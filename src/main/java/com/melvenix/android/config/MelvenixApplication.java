package com.melvenix.android.config;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.melvenix.android.ui.ActivityCloseListener;
import com.dornemex.eas.eclite.ui.EContactApplication;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's Application class, named in the manifest.
 */
public class MelvenixApplication extends EContactApplication {

    private static Context context;

    /** Whether the user is in the network of the company, rather than an outside network. */
    public static boolean isDefaultNetwork;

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

    /** Whether the device has a network connection now. */
    public static boolean checkNetwork() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
