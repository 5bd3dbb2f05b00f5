package cn.norvavio.moffice.b;

import android.os.IBinder;

/** The connection to the office app's document service, once it is bound. */
public class OfficeHelper {

    private final IBinder service;

    public OfficeHelper(IBinder service) {
        this.service = service;
    }

    public IBinder getService() {
        return service;
    }
}
