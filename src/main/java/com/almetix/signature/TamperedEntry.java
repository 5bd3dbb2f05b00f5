package com.almetix.signature;

/**
 * A protected field whose value changed after signing: its name, its description, the value
 * signed and the value now.
 */
public class TamperedEntry {

    private final String field;
    private final String desc;
    private final String protectedValue;
    private final String tamperedValue;

    public TamperedEntry(String field, String desc, String protectedValue, String tamperedValue) {
        this.field = field;
        this.desc = desc;
        this.protectedValue = protectedValue;
        this.tamperedValue = tamperedValue;
    }

    public String getField() {
        return field;
    }

    public String getDesc() {
        return desc;
    }

    public String getProtectedValue() {
        return protectedValue;
    }

    public String getTamperedValue() {
        return tamperedValue;
    }
}
