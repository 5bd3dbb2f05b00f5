package com.dornemex.eas.eclite.domain;

import com.dornemex.eas.eclite.model.MessageAttach;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One entry of a message's parameters (its "param" JSON, an object or a list of them): an
 * attachment (MessageAttach: the kind of attachment as the server names it, "image", "file",
 * "emoji", ..., its name, its picture and, for an emoji, the set it comes from).
 */
public class MessageParam extends MessageAttach {

    private static final long serialVersionUID = 1L;

    /** An emoji of the original set, which is drawn from the app and has no picture to check. */
    public boolean isOriginalEmoji() {
        return "original".equals(emojiType);
    }

    /** The entries of a message's param JSON; none for an empty or unreadable one. */
    public static List<MessageParam> parse(String json) {
        List<MessageParam> list = new ArrayList<>();
        if (json == null || json.trim().isEmpty()) {
            return list;
        }
        try {
            Object value = json.trim().startsWith("[") ? new JSONArray(json) : new JSONObject(json);
            JSONArray array = value instanceof JSONArray ? (JSONArray) value : new JSONArray().put(value);
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.optJSONObject(i);
                if (o != null) {
                    MessageParam p = new MessageParam();
                    p.type = o.optString("type", null);
                    p.name = o.optString("name", null);
                    p.picUrl = o.optString("picUrl", null);
                    p.emojiType = o.optString("emojiType", null);
                    list.add(p);
                }
            }
        } catch (Exception e) {
            // Not JSON: the message has no parameters to show.
        }
        return list;
    }
}
