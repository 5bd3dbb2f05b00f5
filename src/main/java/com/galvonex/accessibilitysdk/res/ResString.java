package com.galvonex.accessibilitysdk.res;

import com.galvonex.accessibilitysdk.R;

/** The SDK's strings, under the names its screens use. */
public final class ResString {
    public static final int screenlock_permission_setting_cover = R.string.screenlock_permission_setting_cover;
}
