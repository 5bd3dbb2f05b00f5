package com.dornemex.xuntong.lightapp.runtime.sa.operation.miniapp;

import android.app.Activity;

import com.dornemex.xuntong.lightapp.runtime.sa.operation.BaseOperation;

/**
 * An operation of the mini-app API (requests, images and the like), run as the bridge's other
 * operations are. appId is the light app whose page calls (the screen's "appId").
 */
public abstract class BaseMiniAppOperation extends BaseOperation {

    protected final String appId;

    public BaseMiniAppOperation(Activity activity, Object... args) {
        super(activity, args);
        String id = activity == null ? null : activity.getIntent().getStringExtra("appId");
        appId = id == null ? "" : id;
    }

    /** Runs the work on the screen's main thread. */
    protected void runOnMainThread(Runnable work) {
        mActivity.runOnUiThread(work);
    }
}
