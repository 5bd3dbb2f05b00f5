/*
 * Links web page calls to Java and back. process dispatches a request to the public Js method
 * whose name equals req.getMethod() and whose parameters are (JsRequest, JsResponse).
 * AsynloadResult returns the response data by loading a javascript: URL in the view's WebView. The
 * script format depends on whether the request URL uses the xuntong: scheme.
 */
package com.dornemex.xuntong.lightapp.runtime.js;

import com.dornemex.xuntong.lightapp.runtime.JsRequest;
import com.dornemex.xuntong.lightapp.runtime.JsResponse;
import com.dornemex.xuntong.lightapp.runtime.common.BridgeScripts;
import com.dornemex.xuntong.lightapp.runtime.view.viewbase.JsView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 功能：用于处理两种调用Javascript的方式<p>
 * 1.通过加载Url来执行Js<p>
 * 2.通过反射机制,直接调用Js
 */
public class ProcessUrlUtil {
    Class<?> clazz;
    JsView iJs;
    Js js;

    public ProcessUrlUtil(JsView view, Js js) {
        iJs = view;
        this.js = js;
    }

    /**
     * 用于反射调用Js的方法
     */
    public void process(JsRequest req, JsResponse resp) throws ClassNotFoundException, InvocationTargetException, IllegalAccessException, NoSuchMethodException {
        // The Js class is looked up once and kept in clazz. An unknown or non-public method name
        // makes getMethod throw NoSuchMethodException to the caller.
        if (clazz == null) clazz = Class.forName(Js.class.getName());
        String method = req.getMethod();
        Method callMethod = clazz.getMethod(method, JsRequest.class, JsResponse.class);
        if (callMethod != null) callMethod.invoke(js, req, resp);
    }

    /**
     * 使用反射调用Javascript后,需要通过此方法回调Javascript
     * 通过webview的loadUrl()方法调用Javascript
     *
     * @param doCallback 是否需要回调Javascript
     */
    public void AsynloadResult(final JsRequest req, final JsResponse resp, final boolean doCallback) {
        if (doCallback) {
            final String callbackId = req.getCallbackId();
            final String data = resp.getData();
            // Nothing is sent when doCallback is false or no view is attached. loadUrl is posted
            // to the UI thread because WebView calls must run there.
            if (iJs != null) {
                iJs.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String script;
                        // callbackId and data are inserted verbatim. For example, id 3 and data
                        // {"a":1} give javascript:CloudHubJSBridge.callback(3,{"a":1});, so data
                        // must already be a JavaScript literal.
                        if (req.getUrl() != null && req.getUrl().startsWith("xuntong:"))
                            script = String.format(BridgeScripts.XUNTONG_CALLBACK, callbackId, data);
                        else
                            script = String.format("javascript:CloudHubJSBridge.callback(%s,%s);", callbackId, data);
                        iJs.getWebView().loadUrl(script);
                    }
                });
            }
        }
    }
}
