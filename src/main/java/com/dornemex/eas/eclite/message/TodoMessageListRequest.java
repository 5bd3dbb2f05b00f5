package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.HttpSettings;
import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * A page of the to-do messages of a group with one status (todoStatus "undo", "done" or
 * "notify"): those after the message msgId (of the score) when it is given, else all of them;
 * keyword narrows them to those whose text holds it.
 */
public class TodoMessageListRequest extends Request {

    protected String groupId;
    protected String userId;
    protected int count;
    protected String keyword;
    protected String msgId;
    protected long score;
    protected String todoStatus;

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setScore(long score) {
        this.score = score;
    }

    public void setTodoStatus(String todoStatus) {
        this.todoStatus = todoStatus;
    }

    @Override
    public Pair[] getParams() {
        return Pair.p("openToken", HttpSettings.openToken).p("groupId", groupId).p("userId", userId)
                .p("count", count).p("keyword", keyword).p("msgId", msgId).p("score", score)
                .p("todoStatus", todoStatus).get();
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(2, "todo/list");
    }
}
