package com.dornemex.eas.eclite.model;

import java.io.Serializable;

/**
 * A button under a message's attachment (a to-do's "done", say): its title and what it opens.
 */
public class AttachButton implements Serializable {

    private static final long serialVersionUID = 1L;

    public String title;
    public String event;
    public String url;
    public String appid;
}
