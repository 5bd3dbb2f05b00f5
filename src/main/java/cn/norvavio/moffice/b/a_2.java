package cn.norvavio.moffice.b;

import android.os.IBinder;

/** The connection to the office app's document service, once it is bound. */
public class a_2 {

    private final IBinder service;

    public a_2(IBinder service) {
        this.service = service;
    }

    public IBinder getService() {
        return service;
    }
}
