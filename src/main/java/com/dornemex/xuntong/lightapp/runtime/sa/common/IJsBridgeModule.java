package com.dornemex.xuntong.lightapp.runtime.sa.common;

import android.content.Context;

import com.dornemex.xuntong.lightapp.runtime.sa.operation.BaseJsOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.BaseOperation;

import java.util.Map;

/**
 * A set of operations a module adds to the bridge, each under the method name a page calls.
 */
public interface IJsBridgeModule {

    void registerBaseJsOperation(Map<String, Class<? extends BaseJsOperation>> companion);

    /** Sets the module up with the app's context, once, before its operations run. */
    void applyOptions(Context context);

    void registerBaseOperation(Map<String, Class<? extends BaseOperation>> companion);
}
