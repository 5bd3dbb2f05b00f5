package com.melvenix.android.push;

import java.io.Serializable;

/**
 * A pushed message as a notification hands it to the screen it opens: for a to-do message, the
 * status of the to-do ("undo", "done", or blank for a notification).
 */
public class PushMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    public String todoPriStatus;
}
