package com.melvenix.android.util;

import com.dornemex.eas.eclite.model.Person;

import java.util.ArrayList;
import java.util.List;

/**
 * The people chosen across the person-selection screens, handed from one screen to the next: the
 * selection so far, the members of a label being picked from, the result, and those who may not
 * be picked again (already in a meeting, say). ContactDataHolder and SelectCache are this store
 * under the names other screens use.
 */
public class SelectionCache {

    private static final SelectionCache instance = new SelectionCache();

    private List<Person> selectedPersons = new ArrayList<>();
    private List<Person> labelPersons = new ArrayList<>();
    private List<Person> resultPersons = new ArrayList<>();
    private List<Person> checkedPersons = new ArrayList<>();

    public static SelectionCache getInstance() {
        return instance;
    }

    public synchronized List<Person> getSelectedPersons() {
        return new ArrayList<>(selectedPersons);
    }

    public synchronized void setSelectedPersons(List<Person> persons) {
        selectedPersons = persons == null ? new ArrayList<Person>() : new ArrayList<>(persons);
    }

    public synchronized void clearSelectedPersons() {
        selectedPersons.clear();
    }

    public synchronized List<Person> getLabelPersons() {
        return new ArrayList<>(labelPersons);
    }

    public synchronized void setLabelPersons(List<Person> persons) {
        labelPersons = persons == null ? new ArrayList<Person>() : new ArrayList<>(persons);
    }

    public synchronized List<Person> getResultPersons() {
        return new ArrayList<>(resultPersons);
    }

    public synchronized void setResultPersons(List<Person> persons) {
        resultPersons = persons == null ? new ArrayList<Person>() : new ArrayList<>(persons);
    }

    /** The picker's result, as getResultPersons. */
    public synchronized List<Person> getCachedPersons() {
        return getResultPersons();
    }

    public synchronized List<Person> getCheckedPersons() {
        return new ArrayList<>(checkedPersons);
    }

    public synchronized void setCheckedPersons(List<Person> persons) {
        checkedPersons = persons == null ? new ArrayList<Person>() : new ArrayList<>(persons);
    }

    /** Forgets every selection. */
    public synchronized void clear() {
        selectedPersons.clear();
        labelPersons.clear();
        resultPersons.clear();
        checkedPersons.clear();
    }
}
