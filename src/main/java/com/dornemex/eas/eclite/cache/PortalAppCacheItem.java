/*
 * Exposes DEFAULT, an AppCacheData instance typed as BaseCacheItem, next to the AppCacheData class
 * it instantiates.
 */
package com.dornemex.eas.eclite.cache;

import com.dornemex.eas.eclite.storage.db.BaseCacheItem;

public class PortalAppCacheItem {

    public static final BaseCacheItem DEFAULT = new AppCacheData();

    /**
     * A plain record of one app's identity, client details and links; its numeric fields are boxed
     * Integer, so each may be null when unset.
     */
    public static class AppCacheData extends BaseCacheItem {
        private static final long serialVersionUID = 5806909333873254563L;

        public Integer appId;
        public Integer appType;
        public Integer portalType;
        
        public String appName;
        public String packageName;
        public String appLogo;
        public String appDldURL;
        public String webURL;
        public Integer appStatus;

        public String appClientVersion;
        public Integer appClientId;
        public String appClientSchema;
        public String appNote;
    }

}
