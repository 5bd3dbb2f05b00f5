package com.melvenix.android.dao;

import android.content.Context;

import com.dornemex.eas.eclite.cache.ParticipantCacheItem;
import com.dornemex.eas.eclite.model.Person;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A group's members in the local store: joins and leaves applied to the kept list.
 */
public class GroupPersonDao {

    public GroupPersonDao(Context context) {
    }

    /** Adds the joined people (once each) and takes out those who left. */
    public void savePersons(String groupId, List<Person> added, List<Person> removed) {
        List<Person> members = new ArrayList<>(ParticipantCacheItem.loadParticipants(groupId));
        List<String> gone = new ArrayList<>();
        if (removed != null) {
            for (Person p : removed) {
                gone.add(p.id);
            }
        }
        if (added != null) {
            for (Person p : added) {
                gone.add(p.id);
            }
        }
        for (Iterator<Person> it = members.iterator(); it.hasNext(); ) {
            if (gone.contains(it.next().id)) {
                it.remove();
            }
        }
        if (added != null) {
            members.addAll(added);
        }
        ParticipantCacheItem.updateGroupParticipant(groupId, members);
    }
}
