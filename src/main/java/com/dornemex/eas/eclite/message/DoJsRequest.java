package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.model.RequestParam;
import com.dornemex.eas.eclite.support.net.HttpSettings;
import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

import java.util.Iterator;

/**
 * A page's request, sent to the action it names on the app's server with its parameters and the
 * signed-in account's token.
 */
public class DoJsRequest extends Request {

    private final RequestParam param;

    public DoJsRequest(RequestParam param) {
        this.param = param;
    }

    @Override
    public Pair[] getParams() {
        Pair.Builder pairs = Pair.p("openToken", HttpSettings.openToken);
        for (Iterator<String> keys = param.param.keys(); keys.hasNext(); ) {
            String key = keys.next();
            pairs.p(key, param.param.opt(key));
        }
        return pairs.get();
    }

    @Override
    public void genMetaData() {
        String action = param.url == null ? "" : param.url;
        setTypeAndAction(2, action.startsWith("/") ? action.substring(1) : action);
    }
}
