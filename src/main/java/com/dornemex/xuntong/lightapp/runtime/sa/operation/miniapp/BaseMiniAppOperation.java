package com.dornemex.xuntong.lightapp.runtime.sa.operation.miniapp;

import android.app.Activity;

import com.dornemex.xuntong.lightapp.runtime.sa.operation.BaseOperation;

/**
 * An operation of the mini-app API (requests, images and the like), run as the bridge's other
 * operations are.
 */
public abstract class BaseMiniAppOperation extends BaseOperation {

    public BaseMiniAppOperation(Activity activity, Object... args) {
        super(activity, args);
    }
}
