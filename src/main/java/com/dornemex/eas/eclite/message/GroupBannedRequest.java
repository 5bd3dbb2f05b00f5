package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.HttpSettings;
import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * Bans a group's members from speaking (value 1: only the managers write) or lifts the ban (0).
 * flag true would ban only the members named elsewhere; the screens send false, the whole group.
 */
public class GroupBannedRequest extends Request {

    private String groupId;
    private String key;
    private int value;
    private boolean flag;

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    @Override
    public Pair[] getParams() {
        return Pair.p("groupId", groupId).p("key", key).p("value", value).p("flag", flag)
                .p("openToken", HttpSettings.openToken).get();
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(2, "group/setting");
    }
}
