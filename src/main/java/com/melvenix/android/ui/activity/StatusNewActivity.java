/*
 * The screen's work centres on one Draft: it is either passed in as "drag" or built from the
 * intent's extras. send trims the typed text into the draft and posts it. A successful send ends
 * through finishWith(2). A server rejection or network error goes through failed, which stores the
 * draft and ends with 1. finishWith broadcasts the outcome and sets the activity result, both with
 * the result code and the draft.
 */
package com.melvenix.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melvenix.android.api.timeline.TimelineApi;
import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.dao.DraftDao;
import com.melvenix.android.domain.Draft;
import com.melvenix.android.network.NetworkManager;
import com.melvenix.android.network.NetworkRequest;
import com.melvenix.android.network.RequestCallback;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.util.StringUtils;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.client.R;

/**
 * Writes and sends a status: a new one (mode 0), a comment on one (mode 1) or a forward of one
 * (mode 2), or a kept draft ("drag"). A topic can be picked into the text. What fails to send is
 * kept as a draft. The result tells the caller: "result" 2 sent, 1 failed, with the draft.
 */
public class StatusNewActivity extends SwipeBackActivity {

    /**
     * Request code for the topic picker; onActivityResult inserts only answers that carry this
     * code.
     */
    static final int REQUEST_TOPIC = 1;

    EditText contentEdit;
    Draft draft;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.status_new);
        contentEdit = (EditText) findViewById(R.id.status_new_content);
        TextView origin = (TextView) findViewById(R.id.status_new_origin);
        Intent intent = getIntent();
        // A passed draft is used as it is, and the other extras are not read into it.
        draft = (Draft) intent.getSerializableExtra("drag");
        if (draft == null) {
            draft = new Draft();
            draft.mode = intent.getIntExtra("mode", 0);
            draft.statusId = intent.getStringExtra("statusid");
            draft.commentId = intent.getStringExtra("commentid");
            draft.groupId = intent.getStringExtra("groupid");
            draft.content = intent.getStringExtra("content");
        }
        // With no content, the text box keeps its layout's default text.
        if (draft.content != null) {
            contentEdit.setText(draft.content);
        }
        String originContent = intent.getStringExtra("originContent");
        String name = intent.getStringExtra("name");
        // originContent wins, then the name as a mention ("x" becomes "@x"), else empty.
        origin.setText(originContent != null ? originContent : name != null ? "@" + name : "");
        // The line is hidden when the chosen text is empty.
        origin.setVisibility(origin.length() > 0 ? View.VISIBLE : View.GONE);
        // The title follows the mode: 1 comment, 2 forward, anything else a new status.
        mTitleBar.setTopTitle(draft.mode == 1 ? R.string.status_new_comment
                : draft.mode == 2 ? R.string.status_new_forward : R.string.status_new_title);
        findViewById(R.id.status_new_topic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(StatusNewActivity.this, GetTopicsTimelineActivity.class),
                        REQUEST_TOPIC);
            }
        });
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBar.setRightBtnText(R.string.status_new_send);
        mTitleBar.setTopRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_TOPIC && resultCode == RESULT_OK && data != null) {
            // The topic goes in at the cursor, not at the end of the text.
            contentEdit.getText().insert(contentEdit.getSelectionStart(), data.getStringExtra("topic"));
        }
    }

    final void send() {
        // Trimmed text is stored before sending, so a failed send keeps what was written as the
        // draft's content.
        draft.content = contentEdit.getText().toString().trim();
        // Only a forward may be sent with empty text; other modes stop here with a toast.
        if (draft.mode != 2 && !StringUtils.hasText(draft.content)) {
            ToastUtils.show(this, R.string.status_new_empty);
            return;
        }
        // As with the title, any mode other than 1 or 2 posts a new status.
        String action = draft.mode == 1 ? "statuses/comment" : draft.mode == 2 ? "statuses/repost" : "statuses/update";
        NetworkRequest request = TimelineApi.updateStatus(action, draft.content, draft.statusId, draft.commentId,
                draft.groupId);
        NetworkManager.getInstance().getExecutor().execute(request, MelvenixApplication.getContext(),
                new RequestCallback<NetworkRequest>() {
                    @Override
                    public void onSuccess(NetworkRequest answer) {
                        // A reply that arrives but reports a failure is treated like a network
                        // error: the draft is kept.
                        if (answer.isSuccess()) {
                            finishWith(2);
                        } else {
                            failed(answer.getError());
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        // Any exception gets the same no-connection message, whatever its cause.
                        failed(getString(R.string.no_connection));
                    }
                });
    }

    /** Keeps what was written as a draft and tells why it wasn't sent. */
    final void failed(String why) {
        // The draft is stored before the screen closes, so the broadcast and the result carry it.
        new DraftDao().save(draft);
        ToastUtils.show(this, why);
        finishWith(1);
    }

    final void finishWith(int result) {
        // Only a successful send deletes the draft, and only when its id is above zero; a new
        // draft with id 0 is not deleted.
        if (result == 2 && draft.id > 0) {
            new DraftDao().delete(draft);
        }
        // The broadcast and the caller's result carry the same extras, so both learn the outcome
        // and the draft.
        Intent data = new Intent().putExtra("result", result).putExtra("drag", draft);
        sendBroadcast(new Intent("com.melvenix.status.sendresult").putExtras(data));
        // RESULT_OK is set for failures too; callers must read the "result" extra to tell them
        // apart.
        setResult(RESULT_OK, data);
        finish();
    }

    /** Asks the camera for a photo into the file, as a new status's picture; the answer comes with requestCode. */
    public static void startForPhoto(android.app.Activity from, int requestCode, java.io.File file) {
        // Static, so it needs no instance of this screen; the photo comes back to from's
        // onActivityResult with requestCode.
        com.melvenix.android.image.ImageUtil.takePhoto(from, file, requestCode);
    }
}
