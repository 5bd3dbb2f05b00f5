package cn.norvavio.moffice.helper;

import android.os.IBinder;

import cn.norvavio.moffice.b.a_2;

/**
 * The connection to the office app's document service (cn.norvavio.moffice.b.a_2) under the name
 * the profile's timeline uses.
 */
public class WpsOfficeHelper extends a_2 {

    public WpsOfficeHelper(IBinder service) {
        super(service);
    }
}
