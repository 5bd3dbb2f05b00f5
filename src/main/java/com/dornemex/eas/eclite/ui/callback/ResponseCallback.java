package com.dornemex.eas.eclite.ui.callback;

import com.dornemex.eas.eclite.support.net.Response;

/** The request callback of com.dornemex.eas.eclite.ui.base, under the name some callers use. */
public abstract class ResponseCallback<T extends Response>
        extends com.dornemex.eas.eclite.ui.base.ResponseCallback<T> {
}
