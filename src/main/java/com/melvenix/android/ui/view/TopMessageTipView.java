package com.melvenix.android.ui.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dornemex.eas.eclite.model.ChatMessage;

/**
 * A bar at the top of a chat that points at one message (one that mentions the user, say): its
 * sender and text; tapping it tells the listener, which goes to the message.
 */
public class TopMessageTipView {

    /** Told that the tip of the message was tapped. */
    public interface OnTipClickListener {
        void onTipClick(ChatMessage message);
    }

    private final Activity activity;
    private final TextView text;
    private final PopupWindow popup;
    private ChatMessage message;

    public TopMessageTipView(Activity activity) {
        this.activity = activity;
        text = new TextView(activity);
        int pad = (int) (activity.getResources().getDisplayMetrics().density * 8);
        text.setPadding(pad, pad, pad, pad);
        text.setBackgroundColor(Color.rgb(255, 243, 205));
        text.setTextColor(Color.BLACK);
        text.setSingleLine(true);
        popup = new PopupWindow(text, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** The message the tip points at, or null. */
    public ChatMessage getMessage() {
        return message;
    }

    /** Forgets the message and hides the tip. */
    public void reset() {
        message = null;
        if (popup.isShowing()) {
            popup.dismiss();
        }
    }

    public boolean isShowing() {
        return popup.isShowing();
    }

    public void show(final ChatMessage message, final OnTipClickListener listener) {
        this.message = message;
        text.setText((message.nickname == null ? "" : message.nickname + ": ")
                + (message.content == null ? "" : message.content));
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss(TopMessageTipView.this);
                if (listener != null) {
                    listener.onTipClick(message);
                }
            }
        });
        if (!popup.isShowing() && !activity.isFinishing()) {
            popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, 0, 0);
        }
    }

    /** Hides the tip, if there is one. */
    public static void dismiss(TopMessageTipView view) {
        if (view != null) {
            view.reset();
        }
    }
}
