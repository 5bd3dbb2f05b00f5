/*
 * Turns broadcasts into push keep-alive actions. The ping action and system time, date and
 * time-zone changes each log a line and call PushControl.ping(). The pong action, logged as a pong
 * timeout, resets the session by calling logout and then login, in that order. A null intent, a
 * missing action or any other action is ignored.
 */
package com.melvenix.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PingReceiver extends BroadcastReceiver {

	public PingReceiver() {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (null != intent && null != intent.getAction()) {
			if (intent.getAction().equals("com.melvenix.android.push.action.ping")) {
				PushControl.log("PingReceiver cmd ping");

				PushControl.ping();
			} else if (intent.getAction().equals(
					Intent.ACTION_TIME_CHANGED)) {
				PushControl.log("PingReceiver ACTION_TIME_CHANGED");
				
				PushControl.ping();
			} else if (intent.getAction().equals(Intent.ACTION_DATE_CHANGED)) {
				PushControl.log("PingReceiver ACTION_DATE_CHANGED");
				
				PushControl.ping();
			} else if (intent.getAction().equals(Intent.ACTION_TIMEZONE_CHANGED)) {
				PushControl.log("PingReceiver ACTION_TIMEZONE_CHANGED");
				
				PushControl.ping();
			} else if (intent.getAction().equals("com.melvenix.android.push.action.pong")) {
				PushControl.log("PingReceiver cmd pong 超时未收到pong，重登录");
				PushControl.log("pong timeout");

				PushControl.logout();
				PushControl.login();
			}
		}
	}
}
