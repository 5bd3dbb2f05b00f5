package com.almetix.iapprevision;

/**
 * Stand-in for the handwriting-signature SDK's signature as it goes to the revision server,
 * which no package registry serves: the field, the signer and the signature's SVG.
 */
public class SavingRevisionEntity {

    private final String fieldName;
    private final String userName;
    private final String svg;

    public SavingRevisionEntity(String fieldName, String userName, String svg) {
        this.fieldName = fieldName;
        this.userName = userName;
        this.svg = svg;
    }

    public String getFieldName() {
        return fieldName;
    }

    public String getUserName() {
        return userName;
    }

    /** The SVG: the signature as a PNG picture, with its signer, platform and density noted. */
    public String getSvg() {
        return svg;
    }
}
