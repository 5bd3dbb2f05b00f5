/*
 * Hands the integer shareplay state from each received broadcast's extras to the listener given at
 * construction; with a null listener the state is read and dropped.
 */
package cn.norvavio.moffice.shareplay.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.norvavio.moffice.shareplay.listener.ShareplayStateListener;

public class ShareplayStateReceiver extends BroadcastReceiver {

	private ShareplayStateListener listener;
	public ShareplayStateReceiver(ShareplayStateListener listener) {
		this.listener = listener;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		// Bundle.getInt returns 0 for a missing key, so an absent state reaches the listener as 0.
		int state = intent.getExtras().getInt("cn.norvavio.moffice.shareplay_state");
		if (listener != null) {
			listener.onShareplayStateChanged(state);
			return;
		}
		
	}

}
