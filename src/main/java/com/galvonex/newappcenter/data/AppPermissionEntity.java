package com.galvonex.newappcenter.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Who may see an app: openType 1 the whole company, 2 to 6 a custom list (the names allowed),
 * anything else only the admins.
 */
public class AppPermissionEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private int openType;
    private List<String> allowed = new ArrayList<String>();

    public int getOpenType() {
        return openType;
    }

    public void setOpenType(int openType) {
        this.openType = openType;
    }

    /** The people and departments allowed under a custom scope. */
    public List<String> getAllowed() {
        return allowed;
    }
}
