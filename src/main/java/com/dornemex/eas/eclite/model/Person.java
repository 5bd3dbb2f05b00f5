package com.dornemex.eas.eclite.model;

import java.io.Serializable;

/**
 * A member of a chat group; for a public account, the account itself, with its share setting.
 */
public class Person implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Share setting: 0 anywhere, 1 nowhere, 2 only inside the app, 3 only outside it. */
    public int share;

    public boolean isCanShare() {
        return share != 1;
    }

    public boolean isCanShareInside() {
        return share == 0 || share == 2;
    }

    public boolean isCanShareOutside() {
        return share == 0 || share == 3;
    }
}
