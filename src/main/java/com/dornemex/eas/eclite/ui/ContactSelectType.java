package com.dornemex.eas.eclite.ui;

import java.io.Serializable;

/**
 * What the contacts picker hands back: here, whether the callers want the picked people's ids.
 */
public class ContactSelectType implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean needSelectPersonId;

    public boolean isNeedSelectPersonId() {
        return needSelectPersonId;
    }

    public void setNeedSelectPersonId(boolean needSelectPersonId) {
        this.needSelectPersonId = needSelectPersonId;
    }
}
