package com.dornemex.eas.eclite.service;

import com.dornemex.eas.eclite.model.GroupInfo;

/**
 * Told when a group the screen shows changes (its name, members or settings).
 */
public interface GroupChangeListener {

    void onGroupChnaged(GroupInfo group, GroupChangeType type);
}
