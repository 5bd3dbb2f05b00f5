/*
 * Adds a light app on the server in two steps. First it fetches the app's secret through
 * jsImpl.getAppSecretFromServer. Then it sends an AddAppRequest with that secret and the app's id,
 * name, icon URI and address, and AddAppCallback handles the reply. The callback reads this task's
 * fields, so they are final and set once in the constructor.
 */
package com.dornemex.xuntong.lightapp.runtime.js;

import com.dornemex.eas.eclite.message.AddAppRequest;
import com.dornemex.eas.eclite.message.AppRequestHandler;
import com.dornemex.eas.eclite.support.net.HttpInvoker;
import com.dornemex.eas.eclite.ui.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

class AddAppTask implements Runnable {
    final JsImpl jsImpl;
    final String appId;
    final String appName;
    final String appIcoUri;
    final String appAdress;
    AddAppTask(JsImpl jsImpl, String appId, String appName, String appIcoUri, String appAdress){

        this.jsImpl = jsImpl;
        this.appId = appId;
        this.appName = appName;
        this.appIcoUri = appIcoUri;
        this.appAdress = appAdress;
    }

    @Override
    public void run() {

        // The returned text is parsed as a JSON object, and the secret is the string under "data".
        String appKey = jsImpl.getAppSecretFromServer(appId);
        try {
            JSONObject json = new JSONObject(appKey);
            String data = json.optString("data");
            // When "data" is missing or blank, nothing is sent and no callback runs. The page then
            // gets neither a reply nor a toast.
            if (!StringUtils.isBlank(data)) {
                AddAppRequest addAppRequest = new AddAppRequest();
                addAppRequest.setAppId(appId);
                addAppRequest.setAppName(appName);
                addAppRequest.setAppIcoUri(appIcoUri);
                addAppRequest.setAppAddress(appAdress);
                addAppRequest.setAppSecret(data);

                HttpInvoker.send(addAppRequest, new AppRequestHandler(), new AddAppCallback(this));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
