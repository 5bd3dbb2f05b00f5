/*
 * Carries a numeric error code and message from the server; getErrorMessage returns the given
 * message, or the ext_271 string resolved through DialogHelper when the message is null.
 */
package com.zenleMex.checkin.exception;

import com.melvenix.client.R;
import com.dornemex.eas.eclite.ui.util.DialogHelper;

public class ServerException extends BaseException {
    private int mErrorCode;
    private String mErrorMessage;

    public ServerException(int errorCode, String msg) {
        this.mErrorCode = errorCode;
        this.mErrorMessage = msg;
    }

    @Override
    public int getErrorCode() {
        return this.mErrorCode;
    }

    @Override
    public String getErrorMessage() {
        return this.mErrorMessage != null?this.mErrorMessage: DialogHelper.resolveString(R.string.ext_271);
    }
}
