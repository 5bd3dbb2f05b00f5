/*
 * Static helpers for a message row's voice parts: they find the play view and the unread marker,
 * and set the play icon and the marker's visibility. A null row or view is returned as null or
 * ignored. The message argument is not read by any of them.
 */
package com.melvenix.android.ui.view;

import android.view.View;
import android.widget.ImageView;

import com.melvenix.android.domain.SessionMessage;
import com.melvenix.client.R;

/** Finds and sets the voice parts of a message's row. */
public class MessageViewHelper {

    public static View findPlayAnimView(View messageView, SessionMessage message) {
        return messageView == null ? null : messageView.findViewById(R.id.session_message_play);
    }

    public static View findStateImage(View messageView, SessionMessage message) {
        return messageView == null ? null : messageView.findViewById(R.id.session_message_unread);
    }

    /**
     * Switches between the playing and plain voice icons.
     */
    public static void setPlaying(ImageView view, boolean playing, SessionMessage message) {
        if (view != null) {
            view.setImageResource(playing ? R.drawable.session_voice_playing : R.drawable.session_voice);
        }
    }

    /**
     * Hidden with GONE, so the marker takes no space when read.
     */
    public static void setUnread(ImageView view, boolean unread, SessionMessage message) {
        if (view != null) {
            view.setVisibility(unread ? View.VISIBLE : View.GONE);
        }
    }
}
