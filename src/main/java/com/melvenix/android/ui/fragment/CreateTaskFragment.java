/*
 * Holds a task text box and a scope line. Tapping the scope line starts TaskScopeFragment for a
 * result, passing the current visibility, groupId and groupName. onActivityResult takes the three
 * values back and redraws the line. The title bar's right button calls send, which posts the
 * trimmed text with the current scope. The screen closes with RESULT_OK only when the server
 * accepts the task. The three scope fields are the state these steps share.
 */
package com.melvenix.android.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.network.NetworkManager;
import com.melvenix.android.network.NetworkRequest;
import com.melvenix.android.network.RequestCallback;
import com.melvenix.android.request.task.TaskRequestBuilder;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.util.StringUtils;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.client.R;

/**
 * Makes a task: its text, and whom it is shared with, picked on the scope screen
 * (TaskScopeFragment); private until another scope is picked.
 */
public class CreateTaskFragment extends SwipeBackActivity {

    /**
     * onActivityResult matches this request code to recognise the scope screen's answer.
     */
    static final int REQUEST_SCOPE = 1;

    EditText contentEdit;
    TextView scopeText;
    /**
     * Starts as "private", so a task sent without visiting the scope screen is private. groupId
     * and groupName start as null.
     */
    String visibility = "private";
    String groupId;
    String groupName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_task);
        contentEdit = (EditText) findViewById(R.id.create_task_content);
        scopeText = (TextView) findViewById(R.id.create_task_scope);
        // Called before any result arrives, so the line shows the default private scope at once.
        showScope();
        scopeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CreateTaskFragment.this, TaskScopeFragment.class);
                intent.putExtra("visibility", visibility);
                intent.putExtra("groupId", groupId);
                intent.putExtra("groupName", groupName);
                startActivityForResult(intent, REQUEST_SCOPE);
            }
        });
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBar.setTopTitle(R.string.create_task);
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
        // A cancelled pick or a missing Intent leaves the previous scope untouched.
        if (requestCode == REQUEST_SCOPE && resultCode == RESULT_OK && data != null) {
            // The three values are replaced together, and any extra the scope screen leaves out
            // becomes null.
            visibility = data.getStringExtra("visibility");
            groupId = data.getStringExtra("groupId");
            groupName = data.getStringExtra("groupName");
            showScope();
        }
    }

    private void showScope() {
        // Example: visibility "private" shows the private label whatever the group is. Any other
        // visibility with a non-empty groupId shows groupName. Anything else shows the network
        // label.
        String scope = "private".equals(visibility) ? getString(R.string.scope_private)
                : StringUtils.hasText(groupId) ? groupName : getString(R.string.scope_network);
        scopeText.setText(getString(R.string.create_task_scope, scope));
    }

    final void send() {
        String content = contentEdit.getText().toString().trim();
        // Whitespace-only input is trimmed to empty and stopped here, so no request is sent.
        if (!StringUtils.hasText(content)) {
            ToastUtils.show(this, R.string.status_new_empty);
            return;
        }
        // The request gets the application context, while the callbacks refer to this activity for
        // toasts and finish.
        NetworkManager.getInstance().getExecutor().execute(TaskRequestBuilder.create(content, visibility, groupId),
                MelvenixApplication.getContext(), new RequestCallback<NetworkRequest>() {
                    @Override
                    public void onSuccess(NetworkRequest answer) {
                        // A reply that reports failure shows the server's error and keeps the
                        // screen open for another try.
                        if (answer.isSuccess()) {
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            ToastUtils.show(CreateTaskFragment.this, answer.getError());
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        // A transport failure shows a fixed no-connection message, not the
                        // exception's text.
                        ToastUtils.show(CreateTaskFragment.this, R.string.no_connection);
                    }
                });
    }
}
