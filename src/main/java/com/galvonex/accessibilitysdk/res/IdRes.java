package com.galvonex.accessibilitysdk.res;

import com.galvonex.accessibilitysdk.R;

/** The SDK's view ids, under the names its screens use. */
public final class IdRes {
    public static final int permission_close = R.id.permission_close;
    public static final int permission_text = R.id.permission_text;
}
