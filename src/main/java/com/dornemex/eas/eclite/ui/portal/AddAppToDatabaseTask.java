package com.dornemex.eas.eclite.ui.portal;

import android.os.AsyncTask;

import com.dornemex.eas.eclite.model.CloudAppInfo;

/** Keeps the app on the device, then adds it to the account's apps on the server. */
class AddAppToDatabaseTask extends AsyncTask<Void, Void, Void> {

    private final AppDetailActivity activity;
    private final CloudAppInfo app;

    AddAppToDatabaseTask(AppDetailActivity activity, CloudAppInfo app) {
        this.activity = activity;
        this.app = app;
    }

    @Override
    protected Void doInBackground(Void... params) {
        activity.appDao.save(app);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        activity.addAppToServer(app);
    }
}
