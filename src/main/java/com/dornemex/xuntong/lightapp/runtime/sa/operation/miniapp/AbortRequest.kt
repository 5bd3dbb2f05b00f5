/*
 * Handles a bridge call that cancels a network request: it answers synchronously, requires params
 * with a non-empty id, and for type "abort" passes that id to NetManager.cancelRequest.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation.miniapp

import android.app.Activity
import android.text.TextUtils
import com.dornemex.xuntong.lightapp.runtime.sa.bridge.BridgeRequest
import com.dornemex.xuntong.lightapp.runtime.sa.bridge.BridgeResponse
import com.galvonex.networksdk.network.NetManager
import org.json.JSONObject

class AbortRequest(activity: Activity?, vararg args: Any) : BaseMiniAppOperation(activity, *args) {

    override fun dispose(req: BridgeRequest, resp: BridgeResponse) {
        resp.setAsync(false)
        super.dispose(req, resp)
        val paramJson: JSONObject? = req.getParams()
        if (paramJson == null) {
            resp.fail("request task action fail,request param is null!")
            return
        }

        // getString throws JSONException when id is absent, whereas type is read with optString;
        // any type other than "abort" cancels nothing, and this method calls neither success nor
        // fail after a valid id.
        val requestId = paramJson.getString("id")
        if (TextUtils.isEmpty(requestId)) {
            resp.fail("request task action fail,request id is empty!")
            return
        }

        if ("abort" == paramJson.optString("type")) {
            NetManager.getInstance().cancelRequest(requestId)
        }
    }

    companion object
}
