/*
 * Keeps data.count from the search count answer.
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.NetResponse;

import org.json.JSONObject;

/** How many results the keyword finds. */
public class SearchLimitCountResponse extends NetResponse {

    private int count;

    @Override
    protected void decodeData(JSONObject data) throws Exception {
        // optInt gives 0 when count is absent, so a missing value reads as no results.
        count = data.optInt("count");
    }

    public int getCount() {
        return count;
    }
}
