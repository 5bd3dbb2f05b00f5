/*
 * Dismisses the dialog, then opens the status editor with a text built from the vote's content and
 * the options the user picked.
 */
package com.melvenix.android.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;

/** Shares the vote's result: the status editor opens with what the user picked. */
class ShareDialogShareListener implements DialogInterface.OnClickListener {

    private final VoteDetailActivity activity;

    ShareDialogShareListener(VoteDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // A trailing comma is cut off, so "A,B," becomes "A,B"; text with no trailing comma is
        // used as it is.
        String picked = activity.selectedContents.endsWith(",")
                ? activity.selectedContents.substring(0, activity.selectedContents.length() - 1)
                : activity.selectedContents;
        Intent intent = new Intent(activity, StatusNewActivity.class);
        // StatusNewActivity takes "content" as its starting text when no draft is passed, so the
        // user can still edit it before sending.
        intent.putExtra("content", activity.getString(com.melvenix.client.R.string.vote_share_text,
                activity.voteData.content, picked));
        activity.startActivity(intent);
    }
}
