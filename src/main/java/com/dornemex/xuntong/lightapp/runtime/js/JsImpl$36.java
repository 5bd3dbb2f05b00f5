/*
 * Handles the server's ticket reply and answers the JS caller. The progress dialog on this$0 is
 * dismissed first when it is showing, whatever the outcome. A failed reply answers success false
 * with code 13402 and the get_ticket_fail message. A successful reply is cast to TicketResponse,
 * and its ticket is wrapped as {"ticket": value}, set as the response data and passed to
 * callBackByData.
 */
package com.dornemex.xuntong.lightapp.runtime.js;

import com.melvenix.client.R;
import com.dornemex.eas.eclite.support.net.NetResponse;
import com.dornemex.eas.eclite.ui.base.ResponseCallback;
import com.dornemex.eas.eclite.ui.utils.DialogHelper;
import com.dornemex.emp.net.message.app.TicketResponse;
import com.dornemex.xuntong.lightapp.runtime.JsRequest;
import com.dornemex.xuntong.lightapp.runtime.JsResponse;

import org.json.JSONException;
import org.json.JSONObject;

class JsImpl$36 extends ResponseCallback<NetResponse> {
    final JsImpl this$0;
    final JsResponse val$resp;
    final JsRequest val$request;

    JsImpl$36(final JsImpl impl, final JsResponse response, final JsRequest request) {
        this.this$0 = impl;
        this.val$resp = response;
        this.val$request = request;
    }

    @Override
    public void callback(NetResponse netResponse) {
        if (this.this$0.mProgressDialog != null && this.this$0.mProgressDialog.isShowing()) {
            this.this$0.mProgressDialog.dismiss();
        }
        if (!netResponse.isSuccess()) {
            this.val$resp.setSuccess(false);
            this.val$resp.setErrorCode(13402);
            this.val$resp.setErrorMessage(DialogHelper.getString(R.string.get_ticket_fail));
            this.this$0.callBackByData(new JSONObject(), this.val$request, this.val$resp, true);
        } else {
            try {
                // The reply is cast to TicketResponse, so this callback must only be used for
                // ticket requests.
                String ticket = ((TicketResponse) netResponse).getTicket();
                JSONObject data = new JSONObject();
                data.put("ticket", ticket);
                this.val$resp.setData(data);
                this.this$0.callBackByData(data, this.val$request, this.val$resp, true);
            } catch (JSONException e) {
                this.val$resp.setSuccess(false);
                this.val$resp.setErrorMessage(DialogHelper.getString(R.string.ticket_error));
                this.this$0.callBackByData(new JSONObject(), this.val$request, this.val$resp, true);
            }
        }
    }
}
