/*
 * Starts a bound service that, on creation, registers the current DefendConfig with the shared
 * DefendManager and gives each binding client the binder made with the service object.
 * startService launches it from the application context and does nothing when that context is null
 * or starting throws.
 */
package com.melvenix.android.service.defendservice;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.service.DefendManager;
import com.galvonex.defend.DefendConfig;

public class DefendService extends Service {

    private DefendBinder binder = DefendBinder.create();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreate() {
        DefendManager.getInstance().register(DefendConfig.get());
    }


    public static void startService() {
        if (MelvenixApplication.getContext() != null) {
            try {
                Intent mintent = new Intent(MelvenixApplication.getContext(), DefendService.class);
                MelvenixApplication.getContext().startService(mintent);
            } catch (Exception e) {
            }
        }
    }

}
