package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.NetResponse;

/** The server's answer to adding people to a group. */
public class AddGroupUserResponse extends NetResponse {
}
