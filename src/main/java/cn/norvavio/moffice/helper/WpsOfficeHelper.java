package cn.norvavio.moffice.helper;

import android.os.IBinder;

import cn.norvavio.moffice.b.OfficeHelper;

/**
 * The connection to the office app's document service (cn.norvavio.moffice.b.OfficeHelper) under the name
 * the profile's timeline uses.
 */
public class WpsOfficeHelper extends OfficeHelper {

    public WpsOfficeHelper(IBinder service) {
        super(service);
    }
}
