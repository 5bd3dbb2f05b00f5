/*
 * Handles the server's reply to the add-app request that AddAppTask sends. On success it builds a
 * CloudAppInfo from the task's fields and passes it to jsImpl.addAppToDatabase. On failure it
 * shows a localized toast on the task's activity instead.
 */
package com.dornemex.xuntong.lightapp.runtime.js;

import com.melvenix.client.R;
import com.dornemex.eas.eclite.model.CloudAppInfo;
import com.dornemex.eas.eclite.support.net.NetResponse;
import com.dornemex.eas.eclite.ui.base.ResponseCallback;
import com.dornemex.eas.eclite.ui.utils.ToastHelper;
import com.dornemex.emp.shell.manager.AutoLoadManager;

class AddAppCallback extends ResponseCallback<NetResponse> {
    final AddAppTask addAppTask;
    AddAppCallback(AddAppTask task){
        this.addAppTask = task;
    }

    @Override
    public void callback(NetResponse response) {
        if (response.isSuccess()) {

            CloudAppInfo cloudAppInfo = new CloudAppInfo();
            cloudAppInfo.setAppId(addAppTask.appId);
            cloudAppInfo.setAppName(addAppTask.appName);
            // The logo URL is the base URL from AutoLoadManager with the task's icon URI appended
            // as is. No separator is added between the two.
            cloudAppInfo.setAppLogo(AutoLoadManager.getInstance().getBaseUrl() + addAppTask.appIcoUri);
            cloudAppInfo.setWebURL(addAppTask.appAdress);
            cloudAppInfo.setAppType(101);
            cloudAppInfo.setPortalType(1);
            cloudAppInfo.setAppActionMode(101);
            cloudAppInfo.setDeleted(true);

            // Only the success branch stores anything. A failed response leaves the database
            // untouched.
            addAppTask.jsImpl.addAppToDatabase(cloudAppInfo);
        } else {
            ToastHelper.show(addAppTask.jsImpl.activity, addAppTask.jsImpl.context.getString(R.string.add_fail));
        }
    }
}
