/*
 * Contract for a fragment-side bridge: each method takes a LightAppFragmentNativeRequest and fills
 * the matching LightAppFragmentNativeResponse, and only getPersonInfo may throw a checked
 * exception.
 */
package com.dornemex.xuntong.lightapp.runtime;

public interface FragmentXuntongJSBridge {
    void gotoMessage(LightAppFragmentNativeRequest req, LightAppFragmentNativeResponse resp);
    void gotoAppList(LightAppFragmentNativeRequest req, LightAppFragmentNativeResponse resp);
    void gotoWeibo(LightAppFragmentNativeRequest req, LightAppFragmentNativeResponse resp);
    void getPersonInfo(LightAppFragmentNativeRequest req, LightAppFragmentNativeResponse resp) throws Exception;
}
