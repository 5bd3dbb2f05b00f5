/*
 * Holds the local app cache row type and a shared instance of it.
 */
package com.dornemex.eas.eclite.cache;

import com.dornemex.eas.eclite.data.db.BaseCacheItem;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 本地应用的缓存数据
 */
public class LocalAppCacheItem {
    /**
     * Locale.US keeps the pattern's digits and separators independent of the device locale.
     */
    private static SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    public static final BaseCacheItem DUMMY = new LocalAppCacheData();

    public static class LocalAppCacheData extends BaseCacheItem {

        private static final long serialVersionUID = 5806909333873254563L;

        public Integer appId;
        public Integer portalType;
        public String updateTime;

    }

}
