package com.dornemex.eas.eclite.cache;

import com.dornemex.eas.eclite.model.GroupInfo;

/**
 * The chats with public accounts. They are kept with the other chats in GroupCacheItem; this
 * class reads them as the public-account screens ask.
 */
public class PublicGroupCacheItem {

    public static GroupInfo loadGroup(String groupId) {
        return GroupCacheItem.loadGroup(groupId, null);
    }

    public static String getUpdateLastUpdateTime(String groupId) {
        return GroupCacheItem.getLastUpdateTime(groupId);
    }
}
