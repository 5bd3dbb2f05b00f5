package com.melvenix.android.ui.fragment;

import com.melvenix.android.domain.SessionMessage;

/** The menu of a message (see MessageMenuListener). */
class TextMenuListener extends MessageMenuListener {

    TextMenuListener(SessionFragmentActivity activity, SessionMessage session) {
        super(activity, session);
    }
}
