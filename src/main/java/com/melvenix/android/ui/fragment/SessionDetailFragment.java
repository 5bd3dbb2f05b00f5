package com.melvenix.android.ui.fragment;

/** The session's details: whether the session opened is pinned to the top of the list. */
public class SessionDetailFragment {

    /** Whether the open session is pinned, as its opener passed it ("is_top"). */
    public static boolean isTop;
}
