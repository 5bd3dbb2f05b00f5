/*
 * Builds the request for one page of a label's colleagues: the caller sets tagId and page, and
 * getParams sends them with the signed-in token under the label/members action.
 */
package com.dornemex.emp.net.message.api;

import com.dornemex.eas.eclite.support.net.HttpSettings;
import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

/** Asks for a page (from 0) of the colleagues a label holds. */
public class TagMembersRequest extends Request {

    private String tagId;
    /**
     * Stays 0, the first page, when setPage is never called.
     */
    private int page;

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public void setPage(int page) {
        this.page = page;
    }

    @Override
    public Pair[] getParams() {
        return Pair.p("tagId", tagId).p("page", page).p("openToken", HttpSettings.openToken).get();
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(2, "label/members");
    }
}
