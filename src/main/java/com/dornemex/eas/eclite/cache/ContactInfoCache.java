package com.dornemex.eas.eclite.cache;

import com.melvenix.android.domain.SearchFilterEntity;

/** What the contact screens keep while the app runs: the search's filter as the server gave it. */
public class ContactInfoCache {

    private static final ContactInfoCache instance = new ContactInfoCache();

    private SearchFilterEntity apiFilterEntity;

    public static ContactInfoCache getInstance() {
        return instance;
    }

    public synchronized void saveApiFilterEntity(SearchFilterEntity entity) {
        this.apiFilterEntity = entity;
    }
}
