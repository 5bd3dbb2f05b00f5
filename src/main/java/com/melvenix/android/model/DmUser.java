package com.melvenix.android.model;

import java.io.Serializable;

/** A person of a private-message thread. */
public class DmUser implements Serializable {

    private static final long serialVersionUID = 1L;

    public com.melvenix.android.domain.Contact user;
}
