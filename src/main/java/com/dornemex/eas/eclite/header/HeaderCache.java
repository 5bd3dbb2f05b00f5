package com.dornemex.eas.eclite.header;

import com.dornemex.eas.eclite.cache.PersonCacheItem;
import com.dornemex.eas.eclite.model.Person;

import java.util.HashMap;
import java.util.Map;

/**
 * The people whose pictures a list shows, by their ids: read from the local store once each.
 */
public class HeaderCache {

    private final Map<String, HeaderLoader.HeaderInfo> headers = new HashMap<>();

    /** The person of the id (remembered), or null when the store has none. */
    public HeaderLoader.HeaderInfo get(String personId) {
        if (personId == null) {
            return null;
        }
        HeaderLoader.HeaderInfo header = headers.get(personId);
        if (header == null) {
            Person person = PersonCacheItem.getPersonDetail(personId);
            if (person != null) {
                headers.put(personId, person);
                header = person;
            }
        }
        return header;
    }

    public void put(String personId, HeaderLoader.HeaderInfo header) {
        headers.put(personId, header);
    }

    public void clear() {
        headers.clear();
    }
}
