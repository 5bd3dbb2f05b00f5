/*
 * Registers the payment bridge operations, so page calls named "tj.wxpay" and "tj.alipay" are
 * dispatched to the WeChat and Alipay operation classes. The other two bridge hooks do nothing.
 */
package com.galvonex.yzj_thridpay;

import android.content.Context;

import com.dornemex.xuntong.lightapp.runtime.sa.common.IJsBridgeModule;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.BaseJsOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.BaseOperation;

import java.util.Map;

public class ThirdPayJsManager implements IJsBridgeModule {
    @Override
    public void registerBaseJsOperation(Map<String, Class<? extends BaseJsOperation>> companion) {
        // Map keys are the names pages call. A later put with the same key in the shared map would
        // replace this class.
        companion.put("tj.wxpay", WxPayJsOperation.class);
        companion.put("tj.alipay", AlipayJsOperation.class);
    }

    @Override
    public void applyOptions(Context context) {

    }

    @Override
    public void registerBaseOperation(Map<String, Class<? extends BaseOperation>> companion) {

    }
}
