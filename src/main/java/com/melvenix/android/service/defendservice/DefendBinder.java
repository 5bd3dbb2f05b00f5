package com.melvenix.android.service.defendservice;

import android.os.Binder;

/** What binding to DefendService gives: the guard runs in the app's own process. */
public class DefendBinder extends Binder {

    public static DefendBinder create() {
        return new DefendBinder();
    }
}
