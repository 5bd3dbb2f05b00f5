/*
 * Builds the request for one page of labels: the caller sets page and, if needed, the page size,
 * and getParams sends both with the signed-in token under the label/list action.
 */
package com.dornemex.emp.net.message.api;

import com.dornemex.eas.eclite.support.net.HttpSettings;
import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

/** Asks for a page (from 0) of the user's colleague labels. */
public class TagListRequest extends Request {

    private int page;
    /**
     * Twenty labels a page unless setPageSize, or LabelListRequest.setCount through it, changes
     * this.
     */
    private int pageSize = 20;

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    public Pair[] getParams() {
        // HttpSettings.openToken is read each time getParams runs, not when the request is built.
        return Pair.p("page", page).p("pageSize", pageSize).p("openToken", HttpSettings.openToken).get();
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(2, "label/list");
    }
}
