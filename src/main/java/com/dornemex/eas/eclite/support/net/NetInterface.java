package com.dornemex.eas.eclite.support.net;

import android.app.Activity;

import com.dornemex.eas.eclite.ui.async.AsynCallback;
import com.dornemex.eas.eclite.ui.utils.DialogHelper;

/**
 * Sends a screen's request to the server: the callback hears a successful answer; a failure
 * shows the server's reason (or why it could not be reached) to the user.
 */
public class NetInterface {

    public static <T extends Response> void doHttpRemote(Activity activity, Request request, T response,
                                                         final AsynCallback<Response> callback) {
        HttpInvoker.sendWithActivity(activity, request, response, new ResponseCallback<T>() {
            @Override
            public void onSuccess(T answer) {
                callback.callback(answer);
            }

            @Override
            public void onError(T answer) {
                DialogHelper.showTip(answer.getError());
            }
        });
    }
}
