/*
 * Holds one app of the app center. fromJson builds it from the server's JSON, and plain getters
 * and setters expose each value. Equality and hashing go by appId alone, so lists and sets treat
 * two records with the same id as one app.
 */
package com.dornemex.eas.eclite.model;

import com.dornemex.eas.eclite.ui.image.util.ImageUrlChecker;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An app of the app center: its id, name, logo, address and version, the types (classes) it is
 * listed under, and how it opens.
 */
public class CloudAppInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String appId;
    private String appName;
    private String appLogo;
    private String webURL;
    private int appType;
    private int portalType;
    private int appActionMode;
    private boolean deleted;
    private String urlParam;
    private String appClientVersion;
    private String appNote;
    /**
     * Starts empty rather than null, so getAppClasses returns an empty list for an app listed
     * under no types unless setAppClasses replaces it.
     */
    private ArrayList<String> appClasses = new ArrayList<String>();

    /** How the logo is checked when it is loaded. */
    public ImageUrlChecker.ImageType imageStatus;

    /** Reads an app as the server lists it. */
    public static CloudAppInfo fromJson(JSONObject json) {
        CloudAppInfo info = new CloudAppInfo();
        // optString gives "" for a missing key, so a record without appId gets an empty id, and
        // all such records compare equal.
        info.appId = json.optString("appId");
        info.appName = json.optString("appName");
        info.appLogo = json.optString("appLogo");
        info.webURL = json.optString("webURL");
        // Missing number fields read as 0 through optInt.
        info.appType = json.optInt("appType");
        info.portalType = json.optInt("portalType");
        info.appActionMode = json.optInt("appActionMode");
        // deleted and urlParam are not read from the JSON; they stay false and null until their
        // setters run.
        info.appClientVersion = json.optString("appClientVersion");
        info.appNote = json.optString("appNote");
        JSONArray classes = json.optJSONArray("appClasses");
        // The null check in the loop condition skips a missing appClasses array. Each entry is
        // added as a string in array order.
        for (int i = 0; classes != null && i < classes.length(); i++) {
            info.appClasses.add(classes.optString(i));
        }
        return info;
    }

    public String getAppId() { return appId; }
    public void setAppId(String appId) { this.appId = appId; }
    public String getAppName() { return appName; }
    public void setAppName(String appName) { this.appName = appName; }
    public String getAppLogo() { return appLogo; }
    public void setAppLogo(String appLogo) { this.appLogo = appLogo; }
    public String getWebURL() { return webURL; }
    public void setWebURL(String webURL) { this.webURL = webURL; }
    public int getAppType() { return appType; }
    public void setAppType(int appType) { this.appType = appType; }
    public int getPortalType() { return portalType; }
    public void setPortalType(int portalType) { this.portalType = portalType; }
    public int getAppActionMode() { return appActionMode; }
    public void setAppActionMode(int appActionMode) { this.appActionMode = appActionMode; }
    public boolean isDeleted() { return deleted; }
    public void setDeleted(boolean deleted) { this.deleted = deleted; }
    public String getUrlParam() { return urlParam; }
    public void setUrlParam(String urlParam) { this.urlParam = urlParam; }
    public String getAppClientVersion() { return appClientVersion; }
    public void setAppClientVersion(String appClientVersion) { this.appClientVersion = appClientVersion; }
    public String getAppNote() { return appNote; }
    public void setAppNote(String appNote) { this.appNote = appNote; }
    public ArrayList<String> getAppClasses() { return appClasses; }
    public void setAppClasses(ArrayList<String> appClasses) { this.appClasses = appClasses; }

    /** Two records are the same app when their ids are. */
    @Override
    public boolean equals(Object o) {
        // A record whose appId is null equals no record, itself included, so equals-based lookups
        // in a list never find it.
        return o instanceof CloudAppInfo && appId != null && appId.equals(((CloudAppInfo) o).appId);
    }

    @Override
    public int hashCode() {
        // Agrees with equals: equal records share an appId and therefore a hash. A null id hashes
        // to 0.
        return appId == null ? 0 : appId.hashCode();
    }
}
