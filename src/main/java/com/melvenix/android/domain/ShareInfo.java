package com.melvenix.android.domain;

import com.dornemex.eas.eclite.model.ChatMessage;
import com.dornemex.eas.eclite.model.GroupInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What is shared out of the app: a title, a text, a link and the icon shown with them.
 */
public class ShareInfo {

    public String shareIconUrl;
    public String shareTitle;
    public String shareContent;
    public String shareUrl;
    /** What a page shares: 1 text only, 2 a picture (sharePhotoUrl), 3 a web page with a thumbnail. */
    public int shareType;
    public byte[] thumbData;
    public String sharePhotoUrl;

    /**
     * The share made from a chat message that carries a link: title, text, link and icon from
     * the message's parameters (title, content, webpageUrl, thumbUrl), the message's text where
     * they lack one. Null when the message has no link to share.
     */
    public static ShareInfo getMediaMsgFromRecMsg(ChatMessage message, GroupInfo group) {
        if (message == null || message.paramJson == null) {
            return null;
        }
        JSONObject params;
        try {
            params = new JSONObject(message.paramJson);
        } catch (JSONException e) {
            return null;
        }
        String url = params.optString("webpageUrl", params.optString("url"));
        if (url.length() == 0) {
            return null;
        }
        ShareInfo info = new ShareInfo();
        info.shareUrl = url;
        info.shareTitle = params.optString("title", message.content);
        info.shareContent = params.optString("content", message.content);
        info.shareIconUrl = params.optString("thumbUrl", null);
        return info;
    }
}
