/*
 * Shows the notice as a dialog over its own activity, and the activity lasts as long as the
 * dialog, because dismissing it finishes the activity. The share flag is raised in onCreate and
 * lowered in onDestroy, so it is true while the notice is on screen.
 */
package com.melvenix.android.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.dornemex.eas.eclite.cache.PersonCacheItem;
import com.dornemex.eas.eclite.model.Person;
import com.melvenix.android.util.ShareManager;
import com.melvenix.client.R;

/**
 * The notice that a member of the voice meeting shares a file ("message_sender_id"); only one
 * stands at a time (ShareManager's share flag is set while it is open).
 */
public class DialogActivity extends Activity {
    AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShareManager.getInstance().getShareFlag().set(true);
        String senderId = getIntent().getStringExtra("message_sender_id");
        Person sender = PersonCacheItem.getPersonDetail(senderId);
        // With no stored person, or one without a name, the raw sender id is shown instead.
        String name = sender != null && sender.name != null ? sender.name : senderId;
        // The confirm button has no listener of its own; an AlertDialog button closes the dialog,
        // which reaches the dismiss listener below.
        dialog = new AlertDialog.Builder(this)
                .setMessage(getString(R.string.voicemeeting_share_notice, name))
                .setPositiveButton(R.string.btn_confirm, null)
                .create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                finish();
            }
        });
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ShareManager.getInstance().getShareFlag().set(false);
    }
}
