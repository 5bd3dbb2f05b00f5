/*
 * Shows a sign-in reminder as an alert dialog inside an activity with no title bar. The message
 * depends on the "TIME_TO_SIGN" extra. The button listeners depend on whether the screen is locked
 * or the app is in the background.
 */
package com.melvenix.android.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.melvenix.android.util.KeyboardUtils;
import com.melvenix.client.R;

public class MobileSignReminderDialog extends Activity{
	AlertDialog alertDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requested before anything is shown, since window features must be set before content is
		// added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Intent intent = getIntent();
		String whichTime = "";
		String timeToSign =  intent.getStringExtra("TIME_TO_SIGN");
		
		// The two checks are independent, so an absent or unmatched extra leaves whichTime empty
		// and the dialog shows only its title.
		if (timeToSign!=null && timeToSign.equals("isStartworkTime")) {
			whichTime = getResources().getString(R.string.mobileSign_startWork_hint);
		}
		if (timeToSign!=null && timeToSign.equals("isEndworkTime")) {
			whichTime =  getResources().getString(R.string.mobileSign_endWork_hint);
		}
		// Both branches build the same title, message and button labels. Only the listener classes
		// differ, and the Alt pair is used when the screen is locked or the app is in the
		// background.
		if(KeyboardUtils.isScreenLocked(this) || KeyboardUtils.isAppInBackground(this)){
			alertDialog = new AlertDialog.Builder(this)
			.setTitle(getText(R.string.app_name)+getResources().getString(R.string.sign))
			.setMessage(whichTime)
			.setNegativeButton(getResources().getString(R.string.go_to), new ReminderGoToAltListener(this))
			.setPositiveButton(getResources().getString(R.string.ignore),new ReminderIgnoreAltListener(this))
			.create();
			alertDialog.show();
		}else{
			alertDialog = new AlertDialog.Builder(this)
			.setTitle(getText(R.string.app_name)+getString(R.string.sign))
			.setMessage(whichTime)
			.setNegativeButton(getResources().getString(R.string.go_to), new ReminderGoToListener(this))
			.setPositiveButton(getResources().getString(R.string.ignore),new ReminderIgnoreListener(this))
			.create();
			alertDialog.show();
		}
	} 
	
}
