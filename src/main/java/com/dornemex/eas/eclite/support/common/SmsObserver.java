package com.dornemex.eas.eclite.support.common;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * Watches the phone's text messages and tells the handler when one arrives, so that a screen
 * waiting for a verification code can look for it.
 */
public class SmsObserver extends ContentObserver {

    /** The message the handler gets when the text messages change. */
    public static final int MSG_SMS_CHANGED = 18;

    private final Handler handler;

    public SmsObserver(Handler handler) {
        super(handler);
        this.handler = handler;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        handler.obtainMessage(MSG_SMS_CHANGED).sendToTarget();
    }
}
