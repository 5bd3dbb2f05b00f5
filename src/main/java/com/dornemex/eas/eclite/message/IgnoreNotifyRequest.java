package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.HttpSettings;
import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

/** Marks all the group's to-do messages of the status (todoStatus, "notify") read. */
public class IgnoreNotifyRequest extends Request {

    private String groupId;
    private String todoStatus;

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    /**
     * The status is sent unchanged, such as "notify" for the notifications.
     */
    public void setTodoStatus(String todoStatus) {
        this.todoStatus = todoStatus;
    }

    @Override
    public Pair[] getParams() {
        return Pair.p("openToken", HttpSettings.openToken).p("groupId", groupId).p("todoStatus", todoStatus).get();
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(2, "todo/ignore");
    }
}
