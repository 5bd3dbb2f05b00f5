package com.dornemex.eas.eclite.model;

import com.google.gson.Gson;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.List;

/**
 * One attachment of a message: a file, a picture, a link or a light app, with its buttons.
 */
public class MessageAttach implements Serializable {

    private static final long serialVersionUID = 1L;

    public String type;
    public String name;
    public String value;
    public String dateTime;
    public String title;
    public String picUrl;
    public String webpageUrl;
    public String appid;
    public boolean todoNotify;
    /** The emoji set of an emoji attachment, kept in the attachment's JSON. */
    public String emojiType;
    public List<AttachButton> buttons;
    public transient String imageID;
    public transient String imageUrl;

    public String toJson() {
        return new Gson().toJson(this);
    }

    /** The emojiType of an attachment's JSON, or null. */
    public static String parseEmojiType(String json) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            String type = new JSONObject(json).optString("emojiType", null);
            return type == null || type.isEmpty() ? null : type;
        } catch (Exception e) {
            return null;
        }
    }
}
