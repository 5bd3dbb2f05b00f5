package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.HttpSettings;
import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * Searches people by name or phone: a page (from 0) of one kind of people ("1" the user's
 * business friends, the people of the other companies the user belongs to).
 */
public class SearchPersonRequest extends Request {

    private String keyword;
    private int pageIndex;
    private String type;

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public Pair[] getParams() {
        return Pair.p("keyword", keyword).p("pageIndex", pageIndex).p("type", type)
                .p("openToken", HttpSettings.openToken).get();
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(2, "person/search");
    }
}
