/*
 * Handles the answer to adding the picked people. The progress dialog is dismissed in every case.
 * A successful answer returns the selected contacts to the calling screen under "result" and
 * closes this one; a failed answer or a thrown error shows its message.
 */
package com.melvenix.android.ui.activity;

import android.app.Activity;
import android.content.Intent;

import com.melvenix.android.network.CheckPointDetailRequest;
import com.melvenix.android.network.RequestCallback;
import com.melvenix.android.util.ToastUtils;

/** The people were added to the thread: the picks go back to the caller; else the error shows. */
class AddMembersCallback implements RequestCallback<CheckPointDetailRequest> {

    private final GetContactListActivity activity;

    AddMembersCallback(GetContactListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(CheckPointDetailRequest request) {
        activity.mProgressDialog.dismiss();
        // A delivered answer can still report failure; the screen then stays open with its picks.
        if (request.isSuccess()) {
            Intent data = new Intent();
            data.putExtra("result", activity.selectedContacts);
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        } else {
            ToastUtils.show(activity, request.getError());
        }
    }

    @Override
    public void onError(Exception e) {
        activity.mProgressDialog.dismiss();
        ToastUtils.show(activity, e.getMessage());
    }
}
