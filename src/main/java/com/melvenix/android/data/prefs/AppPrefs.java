package com.melvenix.android.data.prefs;

import com.dornemex.emp.shell.module.AppSPConfigModule;

/**
 * The switches that the server's auth answer sets (gesture password, organisation tree,
 * watermark, upload size, the backend's control switch, the OEC address), kept between runs in
 * the app's configuration store (AppSPConfigModule).
 */
public class AppPrefs {

    private static AppSPConfigModule store() {
        return AppSPConfigModule.getInstance();
    }

    public static void setIsopenGesturePassword(boolean open) {
        store().putString("open_gesture_password", String.valueOf(open));
    }

    public static void setIsNetworkOrgTreeInfo(boolean enabled) {
        store().putString("network_org_tree_info", String.valueOf(enabled));
    }

    /** "1" shows the watermark, "0" hides it. */
    public static void setWaterMarkVisibal(String visible) {
        store().putString("water_mark_visible", visible);
    }

    /** Whether pages in the web screens show the watermark (setWaterMarkVisibal "1"). */
    public static boolean getWebViewWaterMarkVis() {
        return "1".equals(store().getString("water_mark_visible"));
    }

    public static void setFileUploadMaxSize(int size) {
        store().putString("file_upload_max_size", String.valueOf(size));
    }

    /** The backend's control switch as the last auth answer gave it, or "" before the first. */
    public static String getUrgentControlle() {
        return store().getString("urgent_controller");
    }

    public static void setUrgentControlle(String value) {
        store().putString("urgent_controller", value);
    }

    public static void setOECAccessAddress(String address) {
        store().putString("oec_access_address", address);
    }

    /** Whether the company's watermark shows over a chat (the server's watermark switch is "1"). */
    public static boolean isChatWaterMarkEnabled() {
        return "1".equals(store().getString("water_mark_visible"));
    }

    /** Whether the watermark shows over a public account's chat: the same switch. */
    public static boolean isPublicWaterMarkEnabled() {
        return isChatWaterMarkEnabled();
    }

    /** The input mode the chat (by its group or user id) was left in: 0 text, else voice. */
    public static int getInputMode(String id) {
        return com.dornemex.emp.shell.module.AutoLoadManager.getInstance()
                .getSessionFlag(com.dornemex.emp.shell.module.AppSession.getInstance().getAppId(), id);
    }
}
