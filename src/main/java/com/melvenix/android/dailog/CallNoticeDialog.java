package com.melvenix.android.dailog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.image.ImageConfig;
import com.melvenix.client.R;

/**
 * The notice of a voice meeting that has started in a group: its title, the group's picture, a
 * close button and a join button (which says "Switch" when the user is in another meeting). Made
 * before any screen is known, it goes to the screen in front with a DialogEvent, which sets that
 * screen as its owner before showing it.
 */
public class CallNoticeDialog extends BaseDialog {
    private final TextView titleView;
    private final ImageView headerView;
    private final TextView joinButton;
    private String headerUrl;
    private boolean selfClick = true;
    private OnButtonClickListener onCloseListener;
    private OnButtonClickListener onJoinListener;

    public CallNoticeDialog() {
        super(MelvenixApplication.getContext(), R.style.CallNoticeDialog);
        setContentView(R.layout.dialog_call_notice);
        titleView = (TextView) findViewById(R.id.call_notice_title);
        headerView = (ImageView) findViewById(R.id.call_notice_header);
        joinButton = (TextView) findViewById(R.id.call_notice_join);
        findViewById(R.id.call_notice_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onCloseListener != null) {
                    onCloseListener.onBtnClick(v);
                }
            }
        });
        joinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onJoinListener != null) {
                    onJoinListener.onBtnClick(v);
                }
            }
        });
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public CharSequence getTitle() {
        return titleView.getText();
    }

    public void setHeaderUrl(String headerUrl) {
        this.headerUrl = headerUrl;
    }

    public void setSelfClick(boolean selfClick) {
        this.selfClick = selfClick;
        joinButton.setText(selfClick ? R.string.call_notice_join : R.string.call_notice_switch);
    }

    public boolean isSelfClick() {
        return selfClick;
    }

    public void setOnCloseListener(OnButtonClickListener listener) {
        onCloseListener = listener;
    }

    public void setOnJoinListener(OnButtonClickListener listener) {
        onJoinListener = listener;
    }

    /** Shows over the owner screen, in its window. */
    @Override
    public void show() {
        Activity owner = getOwnerActivity();
        if (owner != null) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.token = owner.getWindow().getDecorView().getWindowToken();
            getWindow().setAttributes(lp);
            if (!TextUtils.isEmpty(headerUrl)) {
                ImageConfig.loadImage(owner, headerUrl, headerView, R.drawable.app_icon);
            }
        }
        super.show();
    }
}
