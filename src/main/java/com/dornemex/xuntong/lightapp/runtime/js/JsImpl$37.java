/*
 * Fetches a ticket for val$mAppId and the current user's open_eid, then hands the result to
 * this$0.callBack. run sends the request into the resp field, which success reads afterwards. A
 * null ticket or a failed request calls callBack with null; otherwise callBack receives {"ticket":
 * value}.
 */
package com.dornemex.xuntong.lightapp.runtime.js;

import com.melvenix.android.network.ApiRequester;
import com.melvenix.android.network.exception.AbsException;
import com.dornemex.eas.eclite.domain.CurrentUser;
import com.dornemex.eas.eclite.support.net.HttpSettings;
import com.dornemex.emp.net.message.app.TicketRequest;
import com.dornemex.emp.net.message.app.TicketResponse;

import org.json.JSONException;
import org.json.JSONObject;

class JsImpl$37 extends ApiRequester.TaskCallback<Object> {
    final JsImpl this$0;
    final String val$mAppId;
    /**
     * Created together with the callback and shared by run, success and fail.
     */
    TicketResponse resp = new TicketResponse();

    JsImpl$37(final JsImpl impl, final String appId) {
        this.this$0 = impl;
        this.val$mAppId = appId;
    }

    @Override
    public void success(Object obj) {
        if (this.resp.getTicket() == null) {
            this.this$0.callBack(null);
            return;
        }
        JSONObject data = new JSONObject();
        try {
            data.put("ticket", this.resp.getTicket());
            this.this$0.callBack(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void run(Object obj) throws AbsException {
        TicketRequest ticketRequest = new TicketRequest();
        ticketRequest.setOpenEid(CurrentUser.get().open_eid);
        ticketRequest.setAppid(this.val$mAppId);
        HttpSettings.send(ticketRequest, this.resp);
    }

    @Override
    public void fail(Object obj, AbsException absException) {
        // Records a fixed error message on resp, then calls back with null just as a missing
        // ticket does.
        this.resp.setErrorMessage("获取ticket失败");
        this.this$0.callBack(null);
    }
}
