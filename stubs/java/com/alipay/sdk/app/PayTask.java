package com.alipay.sdk.app;

import android.app.Activity;

import com.alipay.sdk.util.H5PayResultModel;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK's payment task, which no registry serves: the Alipay app can't be
 * had here, so every payment comes back unpaid (resultStatus 4000, "not installed").
 */
public class PayTask {

    static final String UNPAID = "4000";
    static final String NOT_INSTALLED = "Alipay is not installed";

    public PayTask(Activity activity) {
    }

    /** Pays the order; here always unpaid. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", UNPAID);
        result.put("memo", NOT_INSTALLED);
        result.put("result", "");
        return result;
    }

    /** Pays the order, answering as the SDK's text: "resultStatus={..};memo={..};result={..}". */
    public String pay(String orderInfo, boolean showLoading) {
        Map<String, String> result = payV2(orderInfo, showLoading);
        return "resultStatus={" + result.get("resultStatus") + "};memo={" + result.get("memo")
                + "};result={" + result.get("result") + "}";
    }

    /** The order of an Alipay payment page's address, or "" when the address is none. */
    public String fetchOrderInfoFromH5PayUrl(String url) {
        return url != null && url.contains("alipay") ? url : "";
    }

    /** Pays the page's order; here always unpaid, with no page to return to. */
    public H5PayResultModel h5Pay(String orderInfo, boolean showLoading) {
        return new H5PayResultModel(UNPAID, "");
    }
}
