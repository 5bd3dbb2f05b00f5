package com.melvenix.android.service;

import android.app.AlarmManager;
import android.content.Context;

import com.galvonex.defend.DefendConfig;
import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.push.PushControl;

/**
 * Keeps the push connection alive: once registered, an alarm pings it (PingReceiver) at the
 * config's interval.
 */
public class DefendManager {

    private static final DefendManager instance = new DefendManager();

    private int registrations;
    private DefendConfig config;

    public static DefendManager getInstance() {
        return instance;
    }

    public synchronized void register(DefendConfig config) {
        this.config = config;
        registrations++;
        Context context = MelvenixApplication.getContext();
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.setInexactRepeating(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + config.getPingInterval(), config.getPingInterval(),
                PushControl.pingIntent(context));
    }

    /** How many times the guard was registered since the app started. */
    public synchronized int getRegistrations() {
        return registrations;
    }

    public synchronized DefendConfig getConfig() {
        return config;
    }
}
