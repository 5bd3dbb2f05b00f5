package com.melvenix.android.domain;

import java.io.Serializable;

/** A person as the file search's author filter shows them: id and name. */
public class AtPersonInfo implements Serializable {

    public String id = "";
    public String name = "";

    public AtPersonInfo() {
    }

    public AtPersonInfo(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
