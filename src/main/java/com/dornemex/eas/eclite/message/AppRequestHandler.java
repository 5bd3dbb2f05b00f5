package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.NetResponse;

/** The server's answer to an app request: whether it took it. */
public class AppRequestHandler extends NetResponse {
}
