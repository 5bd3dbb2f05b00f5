/*
 * Ends a lookup of one person, started from either the label list or the label editor, by opening
 * a one-to-one chat or showing the error. The constructor used decides which screen is set.
 * onSuccess and onError act on the label list, and callbackSuccess and callbackFail act on the
 * label editor. Both paths dismiss the dialog. When a person is found, both go through openChat,
 * which starts the chat and then closes the screen that was set.
 */
package com.dornemex.eas.eclite.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;

import com.dornemex.eas.eclite.message.PersonDetailResponse;
import com.dornemex.eas.eclite.message.PersonInfoResponse;
import com.dornemex.eas.eclite.model.Person;
import com.dornemex.eas.eclite.support.net.ActivityHttpResponseCallBack;
import com.dornemex.eas.eclite.support.net.ResponseCallback;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.client.R;

/**
 * The details of a person that were not kept on the device: the one-to-one chat with them opens,
 * as it does for a person kept there; the progress dialog closes either way.
 */
class PersonDetailCallback extends ActivityHttpResponseCallBack<PersonInfoResponse>
        implements ResponseCallback<PersonDetailResponse> {

    private final ProgressDialog dialog;
    private final String userId;
    /**
     * The constructor chosen sets only one of labels and editor, and the other stays null.
     * openChat picks its closing steps by which one is set.
     */
    private ColleagueLabelActivity labels;
    private EditLabelActivity editor;

    PersonDetailCallback(ColleagueLabelActivity labels, ProgressDialog dialog, String userId) {
        this.labels = labels;
        this.dialog = dialog;
        this.userId = userId;
    }

    PersonDetailCallback(EditLabelActivity editor, ProgressDialog dialog, String userId) {
        this.editor = editor;
        this.dialog = dialog;
        this.userId = userId;
    }

    /** Opens the chat with the person from the screen, which then closes. */
    private void openChat(Activity from, Person p) {
        Intent intent = new Intent();
        intent.putExtra("userId", userId);
        intent.putExtra("personDetail", p);
        intent.putExtra("title", p.name);
        intent.putExtra("hasOpened", p.hasOpened);
        intent.putExtra("extra_group_type", 1);
        intent.putExtra("defaultPhone", p.defaultPhone);
        // The voice flag is copied from the calling screen's own intent, and is false when that
        // intent lacks it.
        intent.putExtra("createVoice", from.getIntent().getBooleanExtra("createVoice", false));
        intent.setClass(from, ChatActivity.class);
        from.startActivity(intent);
        from.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        // The label list is finished before it refreshes the home screen; the editor refreshes
        // first and then finishes.
        if (labels != null) {
            labels.finish();
            labels.refreshHome();
        } else {
            editor.finishAndRefresh();
            editor.finish();
        }
    }

    private void fail(Activity from, String error) {
        dialog.dismiss();
        ToastUtils.showToast(from, error);
    }

    @Override
    public void onSuccess(PersonDetailResponse response) {
        dialog.dismiss();
        openChat(labels, response.getPerson());
    }

    @Override
    public void onError(PersonDetailResponse response) {
        fail(labels, response.getError());
    }

    @Override
    public void callbackSuccess(PersonInfoResponse data) {
        dialog.dismiss();
        // A reply without details shows the not-labelled note and opens no chat. The dialog has
        // already been dismissed above.
        if (data.getPersonDetail() == null) {
            ToastUtils.showToast(editor, editor.getString(R.string.start_chat_not_label));
            return;
        }
        openChat(editor, data.getPersonDetail());
    }

    @Override
    public void callbackFail(Object[] obj) {
        // The error text is taken from the second element of obj.
        fail(editor, String.valueOf(obj[1]));
    }
}
