package com.dornemex.eas.eclite.message.pubacc;

import com.dornemex.eas.eclite.support.net.HttpSettings;
import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * A page of a public account's past messages to the user, newest first, sent before
 * lastUpdateTime (from the newest when it is empty).
 */
public class HistoryRequest extends Request {

    private String pubAccountId;
    private String userId;
    private int pageSize;
    private String lastUpdateTime;

    public void setPubAccountId(String pubAccountId) {
        this.pubAccountId = pubAccountId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    @Override
    public Pair[] getParams() {
        return Pair.p("pubAccountId", pubAccountId).p("userId", userId).p("pageSize", pageSize)
                .p("lastUpdateTime", lastUpdateTime).p("openToken", HttpSettings.openToken).get();
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(2, "pubacc/history");
    }
}
