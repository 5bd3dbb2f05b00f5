package com.dornemex.eas.eclite.model;

/**
 * A chat message as the share and forward screens hand it on: a ChatMessage with the JSON of its
 * parameters (param; a picture's "fileId") and whether it came from the server.
 */
public class MessageItem extends ChatMessage {

    private static final long serialVersionUID = 1L;

    /** JSON of the message's parameters, such as a picture's {"fileId": ...}. */
    public String param;

    /** 1 for a message that came from the server, 0 for one made on this device. */
    public int from_server;
}
