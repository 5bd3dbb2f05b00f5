/*
 * Receives a push payload in the "message" extra, parses it as JSON, passes it to
 * PushControl.handleMessage, then acknowledges it with PushControl.sendAck, in that order. An
 * empty extra does nothing, and unparsable JSON is logged and neither handled nor acknowledged.
 */
package com.melvenix.android.push;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class OnReceiveMsgService extends IntentService {

	public OnReceiveMsgService() {
		super("com.melvenix.android.push.OnReceiveMsgService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {

		if (intent != null) {
			String message = intent.getStringExtra("message");
			if (!TextUtils.isEmpty(message)) {
				try {
					JSONObject o = new JSONObject(message);
					PushControl.handleMessage(o);
					PushControl.sendAck(o);
				} catch (JSONException e) {
					PushControl.log("OnReceiveMsgService JSONException == " + e.getMessage());
				}
			}
		}

	}

}
