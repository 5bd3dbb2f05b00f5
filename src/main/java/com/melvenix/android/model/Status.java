package com.melvenix.android.model;

/** A status of the timeline (domain.Status), under the name the timeline lists use. */
public class Status extends com.melvenix.android.domain.Status {

    private static final long serialVersionUID = 1L;
}
