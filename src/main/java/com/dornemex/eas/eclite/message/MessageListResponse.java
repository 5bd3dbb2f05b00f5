package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.domain.MessageParam;
import com.dornemex.eas.eclite.model.ChatMessage;
import com.dornemex.eas.eclite.model.CurrentUser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of a chat's messages, oldest first, whether more lie beyond it, the messages that went
 * since the app's last update (DeletedMsgResponse's part) and the server's update time.
 */
public class MessageListResponse extends DeletedMsgResponse {

    private final List<ChatMessage> messages = new ArrayList<>();
    private boolean more;
    private String updateTime;

    @Override
    protected void decodeBody(JSONObject json) {
        super.decodeBody(json);
        JSONObject data = json.optJSONObject("data");
        if (data == null) {
            return;
        }
        more = data.optBoolean("more");
        updateTime = getString(data, "updateTime");
        JSONArray list = data.optJSONArray("list");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject o = list.optJSONObject(i);
            if (o != null) {
                messages.add(parseMessage(o));
            }
        }
    }

    /** A message as the server sends it; the user's own ones come as sent by this user (direction 1). */
    public static ChatMessage parseMessage(JSONObject o) {
        ChatMessage m = new ChatMessage();
        m.msgId = o.optString("msgId");
        m.groupId = getString(o, "groupId");
        m.fromUserId = getString(o, "fromUserId");
        m.nickname = getString(o, "nickname");
        m.sendTime = getString(o, "sendTime");
        m.msgType = o.optInt("msgType");
        m.content = getString(o, "content");
        m.paramJson = getString(o, "param");
        m.param = MessageParam.parse(m.paramJson);
        m.msgLen = o.optInt("msgLen");
        m.notifyType = o.optInt("notifyType");
        m.sourceMsgId = getString(o, "sourceMsgId");
        m.status = 1;
        m.direction = m.fromUserId != null && m.fromUserId.equals(CurrentUser.get().id) ? 1 : 0;
        return m;
    }

    public List<ChatMessage> getMessages() {
        return messages;
    }

    public boolean hasMore() {
        return more;
    }

    public String getUpdateTime() {
        return updateTime;
    }
}
