package com.dornemex.emp.net.message.api;

import com.dornemex.eas.eclite.support.net.NetResponse;

/** The server's answer to a label's deletion. */
public class TagResponse extends NetResponse {
}
