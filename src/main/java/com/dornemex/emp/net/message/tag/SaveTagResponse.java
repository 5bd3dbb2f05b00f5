package com.dornemex.emp.net.message.tag;

import com.dornemex.eas.eclite.model.TagInfo;
import com.dornemex.eas.eclite.support.net.NetResponse;

import org.json.JSONObject;

/** The label as saved: its id, name and member count. */
public class SaveTagResponse extends NetResponse {

    private TagInfo tag;

    @Override
    protected void decodeData(JSONObject data) throws Exception {
        tag = TagInfo.fromJson(data);
    }

    public TagInfo getTag() {
        return tag;
    }
}
