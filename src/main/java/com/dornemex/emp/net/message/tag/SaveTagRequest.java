/*
 * Collects a label's id, name, added people and removed people through setters, then turns them
 * into the form fields of a "label/save" call (type 2), with both lists sent as JSON array text
 * along with the open token.
 */
package com.dornemex.emp.net.message.tag;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.support.net.HttpSettings;
import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

import org.json.JSONArray;

import java.util.List;

/**
 * Saves a label: a new one when no tagId is given, else renames the label; adds the people given
 * and takes off those removed.
 */
public class SaveTagRequest extends Request {

    private String tagId;
    private String name;
    /**
     * Starts as an empty array, so a save without setPersonIds sends "[]".
     */
    private String[] personIds = new String[0];
    private List<PersonDetail> removedPersons;

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPersonIds(String[] personIds) {
        this.personIds = personIds;
    }

    public void setRemovedPersons(List<PersonDetail> removedPersons) {
        this.removedPersons = removedPersons;
    }

    @Override
    public Pair[] getParams() {
        JSONArray removed = new JSONArray();
        // A null list is checked on every pass and yields "[]"; only each removed person's id is
        // sent.
        for (int i = 0; removedPersons != null && i < removedPersons.size(); i++) {
            removed.put(removedPersons.get(i).id);
        }
        // A null tagId goes out as "". For example, tagId null, name "Team", ids {"a","b"} and no
        // removals give tagId "", personIds ["a","b"] and removedIds [].
        return Pair.p("tagId", tagId == null ? "" : tagId).p("name", name)
                .p("personIds", new JSONArray(java.util.Arrays.asList(personIds)).toString())
                .p("removedIds", removed.toString()).p("openToken", HttpSettings.openToken).get();
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(2, "label/save");
    }
}
