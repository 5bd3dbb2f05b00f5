package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.HttpSettings;
import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * Searches the colleagues by name or phone, from the start offset; with a tagId only the members
 * of that label.
 */
public class SearchContactRequest extends Request {

    private String keyword;
    private int start;
    private String tagId;

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    @Override
    public Pair[] getParams() {
        return Pair.p("keyword", keyword).p("start", start).p("tagId", tagId == null ? "" : tagId)
                .p("openToken", HttpSettings.openToken).get();
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(2, "contact/search");
    }
}
