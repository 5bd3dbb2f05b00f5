package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.HttpSettings;
import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * A group's settings: with a key, sets that setting (such as "addusermark", only managers add
 * members) to the value; the answer is the group's settings either way.
 */
public class GroupSettingRequest extends Request {

    public String groupId;
    public String key;
    public int value;

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    @Override
    public Pair[] getParams() {
        Pair.Builder p = Pair.p("groupId", groupId).p("openToken", HttpSettings.openToken);
        return key == null ? p.get() : p.p("key", key).p("value", value).get();
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(2, "group/setting");
    }
}
