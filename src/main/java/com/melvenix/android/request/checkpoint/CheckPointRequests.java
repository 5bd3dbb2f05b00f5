/*
 * Builds the two sharing-scope requests, each carrying the account's open token: one reads the
 * groups and current scope into a ScopeData, the other commits a new comma-separated scope.
 */
package com.melvenix.android.request.checkpoint;

import com.dornemex.eas.eclite.support.net.HttpSettings;
import com.melvenix.android.domain.GroupInfo;
import com.melvenix.android.domain.ScopeData;
import com.melvenix.android.network.CheckPointDetailRequest;
import com.melvenix.android.network.NetworkRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Arrays;

/**
 * The requests of the sign-ins' sharing scope.
 */
public class CheckPointRequests {

    /** The account's groups and its scope now: parseData gives a ScopeData. */
    public static CheckPointDetailRequest createGroupsRequest() {
        // An anonymous subclass lets parseData shape the answer; the open token is added by the
        // param call chained on the new object.
        return new NetworkRequest("attendance/scope/groups") {
            @Override
            public Object parseData() {
                ScopeData scope = new ScopeData();
                // A missing groups array leaves scope.groups empty.
                JSONArray groups = getData().optJSONArray("groups");
                for (int i = 0; groups != null && i < groups.length(); i++) {
                    JSONObject json = groups.optJSONObject(i);
                    GroupInfo group = new GroupInfo();
                    // An entry's groupId and groupName become empty strings when absent.
                    group.groupId = json.optString("groupId");
                    group.groupName = json.optString("groupName");
                    scope.groups.add(group);
                }
                // The scope is a comma list of ids, so "12,34" gives scopeIds "12" and "34"; an
                // empty or absent scope adds none.
                String ids = getData().optString("scope");
                if (!ids.isEmpty()) {
                    scope.scopeIds.addAll(Arrays.asList(ids.split(",")));
                }
                return scope;
            }
        }.param("openToken", HttpSettings.openToken);
    }

    /** Shares the sign-ins with the comma list of group ids ("-1" for the whole company). */
    public static NetworkRequest createCommitScopeRequest(String scope) {
        NetworkRequest request = new NetworkRequest("attendance/scope/commit");
        request.param("openToken", HttpSettings.openToken).param("scope", scope);
        return request;
    }
}
