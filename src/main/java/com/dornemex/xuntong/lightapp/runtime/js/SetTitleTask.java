/*
 * Sets the title bar text from the request's "title" field.
 */
package com.dornemex.xuntong.lightapp.runtime.js;

import com.dornemex.xuntong.lightapp.runtime.JsRequest;

import org.json.JSONException;

class SetTitleTask implements Runnable {
    final JsImpl jsImpl;
    final JsRequest req;
    SetTitleTask(JsImpl jsImpl, JsRequest req){
        this.jsImpl = jsImpl;
        this.req = req;
    }

    @Override
    public void run() {
        try {
            // getString throws when "title" is missing or null. That exception is logged and the
            // title stays unchanged.
            jsImpl.titleBar.setTopTitle(req.getJson().getString("title"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
