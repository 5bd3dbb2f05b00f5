package com.dornemex.eas.eclite.storage.db;

/** A row of a cache table, under the name the portal cache uses (data.db.BaseCacheItem). */
public class BaseCacheItem extends com.dornemex.eas.eclite.data.db.BaseCacheItem {

    private static final long serialVersionUID = 1L;
}
