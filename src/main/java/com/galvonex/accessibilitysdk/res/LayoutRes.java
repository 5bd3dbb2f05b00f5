package com.galvonex.accessibilitysdk.res;

import com.galvonex.accessibilitysdk.R;

/** The SDK's layouts, under the names its screens use. */
public final class LayoutRes {
    public static final int screenlock_permission_coverwindow_layout = R.layout.screenlock_permission_coverwindow_layout;
}
