package com.melvenix.android.util;

import java.util.ArrayList;
import java.util.List;

/**
 * The people last picked in a picker, for the screen that opened it to read.
 */
public class PersonSelectHolder {

    private static final PersonSelectHolder instance = new PersonSelectHolder();

    private List<Object> selected = new ArrayList<>();

    public static PersonSelectHolder getInstance() {
        return instance;
    }

    public List<Object> getSelected() {
        return selected;
    }

    public void setSelected(List<?> persons) {
        selected = new ArrayList<Object>(persons);
    }
}
