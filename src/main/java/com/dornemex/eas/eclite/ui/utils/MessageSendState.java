package com.dornemex.eas.eclite.ui.utils;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The messages on their way to the server: the chat adds a message's id as it sends it, and
 * GroupEventManager takes it out once the server has answered.
 */
public class MessageSendState {

    public static final Set<String> sendingIds = Collections.synchronizedSet(new HashSet<String>());
}
