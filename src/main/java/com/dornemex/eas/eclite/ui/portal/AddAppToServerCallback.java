package com.dornemex.eas.eclite.ui.portal;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.dornemex.eas.eclite.message.response.UserPortletResponse;
import com.dornemex.eas.eclite.support.net.ResponseCallback;
import com.melvenix.client.R;

/**
 * The server's answer to adding the app: on success the details screen closes with the app's id
 * as its result; on failure the server's message shows.
 */
class AddAppToServerCallback implements ResponseCallback<UserPortletResponse> {

    private final AppDetailActivity activity;

    AddAppToServerCallback(AppDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(UserPortletResponse response) {
        Toast.makeText(activity, R.string.app_added, Toast.LENGTH_SHORT).show();
        Intent data = new Intent();
        data.putExtra("app_id", String.valueOf(activity.portalModel.getAppId()));
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }

    @Override
    public void onError(UserPortletResponse response) {
        Toast.makeText(activity, response.getError(), Toast.LENGTH_SHORT).show();
    }
}
