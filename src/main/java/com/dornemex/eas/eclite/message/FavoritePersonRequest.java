/*
 * Sends one favourite change to the server: callers set the user id and the operation, then
 * getParams reads both, with the shared open token as it stands at that moment, into the request's
 * parameters.
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.HttpSettings;
import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

/** Makes the person one of the user's favourites (operation 1), or takes them out (0). */
public class FavoritePersonRequest extends Request {

    private String userId;
    private int operation;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setOperation(int operation) {
        this.operation = operation;
    }

    @Override
    public Pair[] getParams() {
        // An operation that was never set goes out as 0.
        return Pair.p("user_id", userId).p("favorite", operation).p("openToken", HttpSettings.openToken).get();
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(2, "colleague/favorite");
    }
}
