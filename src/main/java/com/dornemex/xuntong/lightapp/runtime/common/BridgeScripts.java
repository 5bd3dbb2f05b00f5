package com.dornemex.xuntong.lightapp.runtime.common;

/**
 * The names the bridge's scripts share with the app: where an app's own scripts live, the scope
 * of app plugins, and the script that answers a call made through an address.
 */
public class BridgeScripts {

    /** The base of each app's own scripts; an app's are under APP_BASE_URL/appId. */
    public static final String APP_BASE_URL = "xtapp://apps";
    public static final String APP_SCOPE = "yzjapp";
    /** Answers a call made through a xuntong: address: the callback id, then the answer. */
    public static final String XUNTONG_CALLBACK = "javascript:XuntongJSBridge.handleMessageFromXT(%s,%s)";
}
