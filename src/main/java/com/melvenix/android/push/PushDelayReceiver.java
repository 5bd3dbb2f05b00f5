/*
 * Restarts the push login from broadcasts. The delayed-connect action and system time, date and
 * time-zone changes each log a line and call PushControl.login(). A null intent or any other
 * action is ignored.
 */
package com.melvenix.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PushDelayReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		if (null != intent) {
			if ("com.melvenix.android.push.action.connet_delay".equals(intent.getAction())) {
				PushControl.log("PushDelayReceiver 重启 PushConnetService");
				
				// The log text names PushConnetService, but the call made here is
				// PushControl.login().
				PushControl.login();
			} else if (Intent.ACTION_TIME_CHANGED.equals(intent.getAction())) {
				PushControl.log("PushDelayReceiver ACTION_TIME_CHANGED");
				
				PushControl.login();
			} else if (Intent.ACTION_DATE_CHANGED.equals(intent.getAction())) {
				PushControl.log("PushDelayReceiver ACTION_DATE_CHANGED");
				
				PushControl.login();
			} else if (Intent.ACTION_TIMEZONE_CHANGED.equals(intent.getAction())) {
				PushControl.log("PushDelayReceiver ACTION_TIMEZONE_CHANGED");
				
				PushControl.login();
			}
		}
	}

}
