package com.melvenix.android.ui.fragment;

import android.view.MotionEvent;
import android.view.View;

import com.melvenix.android.audio.AudioPlayer;
import com.melvenix.android.domain.SessionMessage;
import com.melvenix.android.ui.view.AttachmentPanel;
import com.melvenix.android.ui.view.MessageViewHelper;
import com.melvenix.android.util.KeyboardUtils;

/**
 * The session screen's small listeners: what each does is named by the class the screen makes
 * (see the subclasses below).
 */
abstract class SessionUiTask implements Runnable, View.OnTouchListener, AttachmentPanel.InputListener,
        AttachmentPanel.PanelListener, AudioPlayer.OnPlayListener {

    final SessionFragmentActivity activity;

    SessionUiTask(SessionFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.messageList.scrollToBottom(true);
    }

    /** A touch on the list or the box closes the keyboard (list) or the panel. */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && activity.attachmentPanel.isShowing()) {
            activity.attachmentPanel.hide();
        }
        return false;
    }

    /** Typing keeps the newest messages in sight. */
    @Override
    public void onInputChanged(String text) {
        run();
    }

    /** An opened panel keeps the newest messages in sight. */
    @Override
    public void onPanelShown(boolean shown) {
        if (shown) {
            run();
        }
    }

    /** A voice message played to its end is shown as not playing. */
    @Override
    public void onPlayEnd(View view, Object tag) {
        SessionMessage message = (SessionMessage) tag;
        message.mSign = SessionMessage.Sign.NORMAL;
        if (view instanceof android.widget.ImageView) {
            MessageViewHelper.setPlaying((android.widget.ImageView) view, false, message);
        }
        activity.messageList.adapter.notifyDataSetChanged();
    }
}
