package com.melvenix.android.event;

/**
 * A group changed in the local store: the screens showing it redraw.
 */
public class GroupRefreshEvent {
}
