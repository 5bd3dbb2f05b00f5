/*
 * Builds the search/count call from the keyword, the kind of result as an int and the shared open
 * token.
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.HttpSettings;
import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

/** Asks how many results of the kind (0 contacts) the keyword finds. */
public class SearchLimitCountRequest extends Request {

    private String keyword;
    /**
     * Sent as is; 0 asks for contacts, and the value also stays 0 when setType is never called.
     */
    private int type;

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public Pair[] getParams() {
        return Pair.p("keyword", keyword).p("type", type).p("openToken", HttpSettings.openToken).get();
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(2, "search/count");
    }
}
