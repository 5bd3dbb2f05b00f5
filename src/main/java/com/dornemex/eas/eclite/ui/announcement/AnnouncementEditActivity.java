/*
 * Composes a group announcement and publishes it. The title bar's publish button goes to
 * PublishClickListener. validateInput checks the title length, then the content length, and
 * reports the first failure with a toast and by focusing that field. publishAnnouncement shows a
 * progress dialog and sends a PublishAnnouncementRequest for the intent's group id, with
 * PublishCallback given this activity.
 */
package com.dornemex.eas.eclite.ui.announcement;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.util.KeyboardUtils;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.message.PublishAnnouncementRequest;
import com.dornemex.eas.eclite.message.PublishAnnouncementResponse;
import com.dornemex.eas.eclite.support.dialog.ConfirmDialogHelper;
import com.dornemex.eas.eclite.support.net.HttpInvoker;
import com.dornemex.eas.eclite.support.net.HttpSettings;

public class AnnouncementEditActivity extends SwipeBackActivity {
    EditText titleEdit;
    private EditText contentEdit;
    private GroupAnnouncementParam groupAnnouncement;
    /**
     * Content must be 15 to 500 characters and the title 4 to 40, both bounds inclusive.
     */
    int contentMaxLength = 500;
    TextView countTipsView;
    private int titleMinLength = 4;
    private int titleMaxLength = 40;
    private int contentMinLength = 15;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_announcement_edit);
        initView();
        readIntentExtras();
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBar.setTopTitle(getString(R.string.group_announcement_edit));
        mTitleBar.setRightBtnText(getString(R.string.group_announcement_publish));
        mTitleBar.setTopRightClickListener(new PublishClickListener(this));
    }

    private void initView() {
        titleEdit = (EditText) findViewById(R.id.announcement_title);
        contentEdit = (EditText) findViewById(R.id.announcement_content);
        countTipsView = (TextView) findViewById(R.id.count_tips);
        // FocusRunnable runs on the title field's message queue 500 ms after the views are set up.
        titleEdit.postDelayed(new FocusRunnable(this), 500);
        contentEdit.addTextChangedListener(new ContentTextWatcher(this));
    }

    private void readIntentExtras() {
        groupAnnouncement = getIntent().getParcelableExtra(GroupAnnouncementParam.class.getName());
    }

    final boolean validateInput() {
        // && short-circuits, so the content is checked, and can toast, only after the title
        // passes; at most one error shows per call.
        return validateField(true, titleEdit.getText().toString()) && validateField(false, contentEdit.getText().toString());
    }

    private boolean validateField(boolean isTitle, String inputStr) {
        boolean success = false;
        int inputLen = 0;
        int minLen = contentMinLength;
        int maxLen = contentMaxLength;

        String tooShortError = getString(R.string.content_error_not_enough);
        String tooLongError = getString(R.string.content_error_too_much);
        String errorTips = getString(R.string.content_error_null);

        if (isTitle) {
            minLen = titleMinLength;
            maxLen = titleMaxLength;
            tooShortError = getString(R.string.title_error_not_enough);
            tooLongError = getString(R.string.title_error_too_much);
            errorTips = getString(R.string.title_error_null);
        }

        // Null and empty both count as length 0; otherwise the length is String.length, counted in
        // UTF-16 units.
        if (TextUtils.isEmpty(inputStr)) {
            inputLen = 0;
        } else {
            inputLen = inputStr.length();
        }

        // Worked case for a title: length 0 keeps the null message, 3 gives too-short, 41 gives
        // too-long, and 4 to 40 clears the message and succeeds.
        if (inputLen == 0) {
            // 输入为空时保留"不能为空"的提示
        } else if (inputLen < minLen) {
            errorTips = tooShortError;
        } else if (inputLen > maxLen) {
            errorTips = tooLongError;
        } else {
            errorTips = "";
        }

        // Any remaining message means failure: the field is focused and the message toasted.
        if (!TextUtils.isEmpty(errorTips)) {
            focusField(isTitle);
            ToastUtils.showToast(this, errorTips);
        } else {
            success = true;
        }

        return success;
    }

    private void focusField(boolean isTitle) {
        EditText editText = isTitle ? titleEdit : contentEdit;
        // The cursor moves to the end of the text before focusing.
        editText.setSelection(editText.length());
        // Shows the soft keyboard only if focus was granted; otherwise hides it.
        if (editText.requestFocus()) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(editText, 0);
        } else {
            KeyboardUtils.hideKeyboard(AnnouncementEditActivity.this);
        }
    }

    /**
     * Sends the edits as they are, without calling validateInput itself; the session id slot is
     * filled from HttpSettings.openToken.
     */
    final void publishAnnouncement() {
        showProgress(getString(R.string.publish_announcement_loading));
        PublishAnnouncementRequest request = new PublishAnnouncementRequest();
        PublishAnnouncementResponse response = new PublishAnnouncementResponse();
        String title = titleEdit.getText().toString();
        String content = contentEdit.getText().toString();
        String sessionId = HttpSettings.openToken;
        String groupId = groupAnnouncement.getGroupId();
        request.fill(groupId, title, content, sessionId);
        HttpInvoker.send(this, request, response, new PublishCallback(this));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissProgress();
    }

    private ProgressDialog mProgressDialog;

    public void showProgress(String msg) {
        // Only one dialog at a time; a call while one exists changes nothing.
        if (mProgressDialog == null) {
            mProgressDialog = ConfirmDialogHelper.createProgressDialog(this,
                    msg);
            mProgressDialog.show();
        }
    }

    public void dismissProgress() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            // Nulling the field lets showProgress create a fresh dialog next time.
            mProgressDialog = null;
        }
    }

}
