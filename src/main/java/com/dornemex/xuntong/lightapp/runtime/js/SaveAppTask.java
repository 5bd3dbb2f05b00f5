/*
 * Saves a CloudAppInfo with AppDao on a background thread. Then, on the main thread, it returns
 * the app id to the caller with RESULT_OK and finishes the activity.
 */
package com.dornemex.xuntong.lightapp.runtime.js;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import com.melvenix.android.dao.AppDao;
import com.dornemex.eas.eclite.model.CloudAppInfo;

/**
 * 保存应用到数据库
 */
class SaveAppTask extends AsyncTask<Void, Void, Void> {
    final JsImpl jsImpl;
    final CloudAppInfo portalModel;
    SaveAppTask(JsImpl jsImpl, CloudAppInfo portalModel){
        this.jsImpl = jsImpl;
        this.portalModel = portalModel;
    }

    @Override
    protected Void doInBackground(Void... params) {
        AppDao dao = new AppDao("");
        dao.save(portalModel);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {

        Intent data = new Intent();
        // The id goes through String.valueOf, so the caller reads the extra as a string.
        data.putExtra("app_id", String.valueOf(portalModel.getAppId()));
        jsImpl.activity.setResult(Activity.RESULT_OK, data);
        // The activity finishes only after the save has completed in doInBackground.
        jsImpl.activity.finish();
    }

}
