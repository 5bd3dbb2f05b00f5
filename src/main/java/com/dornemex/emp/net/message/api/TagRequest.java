/*
 * Holds the id of the label to delete, set with setTagId before sending, and getParams sends it
 * with the signed-in token under the label/delete action; TagResponse carries the answer.
 */
package com.dornemex.emp.net.message.api;

import com.dornemex.eas.eclite.support.net.HttpSettings;
import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

/** Deletes one of the user's labels; its colleagues stay. */
public class TagRequest extends Request {

    private String tagId;

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    @Override
    public Pair[] getParams() {
        return Pair.p("tagId", tagId).p("openToken", HttpSettings.openToken).get();
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(2, "label/delete");
    }
}
