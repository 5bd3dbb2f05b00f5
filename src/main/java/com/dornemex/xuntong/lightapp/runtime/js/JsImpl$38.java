/*
 * Sends val$limit to the server as a LimitRequest and passes the outcome to this$0.callBack. run
 * sends into the resp field that success reads afterwards. success passes the response's result
 * when its success flag is set and null otherwise. fail also passes null, so the caller gets the
 * same null for a server refusal and for a failed request.
 */
package com.dornemex.xuntong.lightapp.runtime.js;

import com.melvenix.android.network.ApiRequester;
import com.melvenix.android.network.exception.AbsException;
import com.dornemex.eas.eclite.support.net.HttpSettings;
import com.dornemex.emp.net.message.app.LimitRequest;
import com.dornemex.emp.net.message.app.LimitResponse;

class JsImpl$38 extends ApiRequester.TaskCallback<Object> {
    final JsImpl this$0;
    final String val$limit;
    LimitResponse resp = new LimitResponse();

    JsImpl$38(final JsImpl impl, final String limit) {
        this.this$0 = impl;
        this.val$limit = limit;
    }

    @Override
    public void success(Object obj) {
        if (this.resp.success) {
            this.this$0.callBack(this.resp.getResult());
        } else {
            this.this$0.callBack(null);
        }
    }

    @Override
    public void run(Object obj) throws AbsException {
        LimitRequest limitRequest = new LimitRequest();
        limitRequest.limit = this.val$limit;
        HttpSettings.send(limitRequest, this.resp);
    }

    @Override
    public void fail(Object obj, AbsException absException) {
        this.this$0.callBack(null);
    }
}
