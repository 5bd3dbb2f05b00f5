package com.dornemex.xuntong.lightapp.runtime;

import android.webkit.WebView;

/**
 * An Alipay payment's result, from the SDK's text "resultStatus={..};memo={..};result={..}" (the memo is not kept); and
 * the page that paid through WeChat with the address it returns to.
 */
public class PayResult {

    private static String returnUrl;
    private static WebView viewPay;

    private String resultStatus = "";
    private String result = "";

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String field : rawResult.split(";")) {
            int open = field.indexOf("={");
            if (open < 0 || !field.endsWith("}")) {
                continue;
            }
            String value = field.substring(open + 2, field.length() - 1);
            String key = field.substring(0, open);
            if ("resultStatus".equals(key)) {
                resultStatus = value;
            } else if ("result".equals(key)) {
                result = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public static void setReturnUrl(String url) {
        returnUrl = url;
    }

    public static void setViewPay(WebView view) {
        viewPay = view;
    }
}
