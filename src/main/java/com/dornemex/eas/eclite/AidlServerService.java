/*
 * Android service that hands every binding client the same binder, built once per service instance
 * around this service.
 */
package com.dornemex.eas.eclite;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.dornemex.eas.eclite.aidl.AidlServerStub;

/**
 * Aidl远程服务；
 */
public class AidlServerService extends Service {

    private AidlServerStub.AidlInterface binder = new AidlServerBinder(this);

    public AidlServerService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

}
