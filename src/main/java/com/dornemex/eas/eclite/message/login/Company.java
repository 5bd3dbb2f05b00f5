package com.dornemex.eas.eclite.message.login;

import java.io.Serializable;

/**
 * A company (network) that an account belongs to or is invited to.
 */
public class Company implements Serializable {

    public String eid;
    public String name;

    @Override
    public String toString() {
        return name;
    }
}
