/*
 * Shows one announcement read-only and offers deletion to users who may manage the group. onCreate
 * reads the Announcement and GroupAnnouncementParam from the intent, then initView fills four text
 * views. setTitle then shows the delete button only when canManage is true. The delete click leads
 * to showDeleteConfirm, whose confirm listener receives this activity. showProgress and
 * dismissProgress keep at most one progress dialog, which onDestroy dismisses.
 */
package com.dornemex.eas.eclite.ui.announcement;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.support.dialog.ConfirmDialogHelper;

public class AnnouncementDetailActivity extends SwipeBackActivity {
    private TextView titleView;
    private TextView contentView;
    private TextView publisherView;
    private TextView publishTimeView;
    GroupAnnouncementParam groupAnnouncement;
    private Announcement announcement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_announcement_detail);
        // Must precede initView, which dereferences announcement and groupAnnouncement.
        readIntentExtras();
        initView();
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBar.setTopTitle(getString(R.string.group_announcement_detail));
        mTitleBar.setEnabled(true);
        // The listener is attached for every user; setTitle hides the button when the user cannot
        // manage.
        mTitleBar.setTopRightClickListener(new DeleteTitleClickListener(this));

    }

    private void setTitle() {
        if (groupAnnouncement.canManage()) {
            mTitleBar.setRightBtnStatus(View.VISIBLE);
            mTitleBar.setRightBtnText(getString(R.string.group_announcement_del));
            mTitleBar.setRightBtnTextColor(R.color.caution_fc4);
        } else {
            mTitleBar.setRightBtnStatus(View.GONE);
        }
    }

    private void readIntentExtras() {
        groupAnnouncement = getIntent().getParcelableExtra(GroupAnnouncementParam.class.getName());

        announcement = getIntent().getParcelableExtra("announcement_detail");
    }

    private void initView() {
        titleView = (TextView) findViewById(R.id.announcement_title);
        contentView = (TextView) findViewById(R.id.announcement_content);
        publisherView = (TextView) findViewById(R.id.announcement_publisher);
        publishTimeView = (TextView) findViewById(R.id.announcement_publish_time);
        contentView.setMovementMethod(new ScrollingMovementMethod());
        setTextIfNotEmpty(titleView, announcement.getTitle());
        setTextIfNotEmpty(contentView, announcement.getContent());
        setTextIfNotEmpty(publisherView, announcement.getPublisherName());
        setTextIfNotEmpty(publishTimeView, announcement.getPublishTime());
        setTitle();
    }

    private void setTextIfNotEmpty(TextView textView, String text) {
        // Null or empty text leaves the view's layout text in place.
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissProgress();
    }

    private ProgressDialog mProgressDialog;

    public void showProgress(String msg) {
        // A call while a dialog exists is ignored, including its message.
        if (mProgressDialog == null) {
            mProgressDialog = ConfirmDialogHelper.createProgressDialog(this,
                    msg);
            mProgressDialog.show();
        }
    }

    public void dismissProgress() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            // Clearing the field lets the next showProgress build a new dialog.
            mProgressDialog = null;
        }
    }


    final void showDeleteConfirm() {
        // The cancel button has no listener; confirm runs DeleteConfirmListener.
        ConfirmDialogHelper.showConfirmDialog(AnnouncementDetailActivity.this, "", "确认要删除该公告?", "取消", null, "确定", new DeleteConfirmListener(this));
    }
}
