package com.almetix.signature;

import java.util.ArrayList;
import java.util.List;

/**
 * What checking a signed document found: whether it was changed, and the fields that were.
 */
public class VerifyResult {

    private boolean tampered;
    private List<TamperedEntry> tamperedList = new ArrayList<TamperedEntry>();

    public boolean isTampered() {
        return tampered;
    }

    public void setTampered(boolean tampered) {
        this.tampered = tampered;
    }

    public List<TamperedEntry> getTamperedList() {
        return tamperedList;
    }

    public void setTamperedList(List<TamperedEntry> tamperedList) {
        this.tamperedList = tamperedList;
    }
}
