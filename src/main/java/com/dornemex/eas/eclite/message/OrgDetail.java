package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.model.Person;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * One level of the organisation in detail (OrgResponse), paged: at the root the people directly
 * in it are those in no department; in a department they are its members. total counts the
 * department's heads and members on the server.
 */
public class OrgDetail extends OrgSummary {

    /** False for a level known only by id and name, which is loaded again when shown. */
    public boolean isDetailMode = true;
    private boolean fromCheckIn;
    private boolean fromCreateTask;
    private boolean needCheckAuth;

    private boolean isRoot() {
        return parentId == null || parentId.isEmpty();
    }

    /** The people in no department: at the root, those directly in it. */
    @Override
    public ArrayList<Person> getPersons() {
        return isRoot() ? persons : new ArrayList<Person>();
    }

    public List<Person> getNoAssignedPersons() {
        return getPersons();
    }

    /** The department's own members (none at the root). */
    public List<Person> getSubOrgPersons() {
        return isRoot() ? new ArrayList<Person>() : persons;
    }

    public ArrayList<Person> getRemainingPersons() {
        return new ArrayList<>(getSubOrgPersons());
    }

    /** The heads and members of the department, as the select-all row takes them. */
    public List<Person> getChildPersons() {
        List<Person> all = new ArrayList<>(leaders);
        all.addAll(getSubOrgPersons());
        return all;
    }

    public JSONArray getPersonsJson() {
        return toJson(getPersons());
    }

    public void setFromCheckIn(boolean fromCheckIn) {
        this.fromCheckIn = fromCheckIn;
    }

    public void setFromCreateTask(boolean fromCreateTask) {
        this.fromCreateTask = fromCreateTask;
    }

    public void setNeedCheckAuth(boolean needCheckAuth) {
        this.needCheckAuth = needCheckAuth;
    }
}
