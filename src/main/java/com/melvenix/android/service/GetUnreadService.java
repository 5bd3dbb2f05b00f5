package com.melvenix.android.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * The background service that keeps the unread counts of the signed-in account.
 */
public class GetUnreadService extends Service {

    /** Stops the service, as when another account signs in. */
    public static void stop(Context context) {
        context.stopService(new Intent(context, GetUnreadService.class));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
