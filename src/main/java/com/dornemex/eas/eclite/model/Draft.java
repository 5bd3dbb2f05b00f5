package com.dornemex.eas.eclite.model;

import java.io.Serializable;

/**
 * Text left unsent in a chat: the chat (session) it belongs to and when it was kept.
 */
public class Draft implements Serializable {

    private static final long serialVersionUID = 1L;

    public String sessionId;
    public String content;
    public String storeTime;
}
