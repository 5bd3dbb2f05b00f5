/*
 * Runs as an ApiRequester task. The constructor raises the fragment's loading flag, and success or
 * fail lowers it again. run fetches the favourites and then all colleagues, and keeps both lists
 * in fields until success reads them. fetch turns each answer's "colleagues" array into Person
 * rows whose stort is their section key. success files those rows into the fragment's sectionMap
 * according to sortMode, then rebuilds and redraws the list.
 */
package com.melvenix.android.ui.fragment;

import com.dornemex.eas.eclite.model.Person;
import com.dornemex.eas.eclite.support.net.HttpSettings;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melvenix.android.model.Colleague;
import com.melvenix.android.network.ApiRequester;
import com.melvenix.android.network.NetworkRequest;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.request.api.ColleagueApi;
import com.melvenix.client.R;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the colleagues tab off the main thread: the user's favourites and all colleagues from
 * the server; then lists the favourites first (under "*") and everyone by the first letter of
 * their name (other names under "b"), with the count under the list.
 */
class ContactLoadCallback extends ApiRequester.TaskCallback<Object> {

    private final XTColleagueFragment fragment;
    private List<Person> favorites;
    private List<Person> colleagues;

    ContactLoadCallback(XTColleagueFragment fragment) {
        this.fragment = fragment;
        // The flag goes up before the task starts, so it stays set while the requests are in
        // flight.
        fragment.loading.set(true);
    }

    @Override
    public void run(Object input) throws AbsException {
        // Both requests ask for page 1 at 500 per page, so no one past the 500th is loaded. An
        // AbsException from the favourites request skips the colleagues request.
        favorites = fetch(ColleagueApi.createFavoriteColleaguesRequest(1, 500), "*");
        colleagues = fetch(ColleagueApi.createAllColleaguesRequest(1, 500), null);
    }

    /** The people of the answer, each under the section given, or under their letter. */
    private static List<Person> fetch(NetworkRequest request, String section) throws AbsException {
        try {
            // Any transport or decode exception is wrapped in AbsException, so run only ever
            // throws that one type.
            request.decode(HttpSettings.post(request.getAction(), request.getParams()));
        } catch (Exception e) {
            throw new AbsException(e.getMessage(), e);
        }
        // A reply that arrives but reports failure also aborts, carrying the server's error text.
        if (!request.isSuccess()) {
            throw new AbsException(request.getError());
        }
        // A missing or non-array "colleagues" entry gives an empty list instead of an error.
        JSONArray array = request.getData().optJSONArray("colleagues");
        List<Colleague> list = array == null ? new ArrayList<Colleague>()
                : new Gson().<List<Colleague>>fromJson(array.toString(), new TypeToken<List<Colleague>>() {
                }.getType());
        List<Person> persons = new ArrayList<Person>();
        for (Colleague c : list) {
            Person p = new Person();
            p.id = c.userid;
            p.name = c.name;
            p.department = c.department;
            p.jobTitle = c.jobTitle;
            p.hasOpened = 1;
            // Example: "zoe" gives "Z", which matches [A-Z] and becomes the section. A null or
            // empty name gives "", and a name that starts with a digit fails the match; both go to
            // "b".
            String first = p.name == null || p.name.isEmpty() ? "" : p.name.substring(0, 1).toUpperCase();
            p.stort = section != null ? section : first.matches("[A-Z]") ? first : "b";
            persons.add(p);
        }
        return persons;
    }

    @Override
    public void success(Object input) {
        fragment.loading.set(false);
        fragment.favoriteList = favorites;
        fragment.colleagueList = colleagues;
        fragment.initSectionMap();
        // sortMode "A" files the favourites and then everyone by their stort. "B" files the
        // favourites and the fragment's sessionList under "a". Any other mode leaves the sections
        // as initSectionMap made them. get(p.stort) relies on initSectionMap having made a list
        // for every stort key.
        if ("A".equals(fragment.sortMode)) {
            fragment.sectionMap.get("*").addAll(favorites);
            for (Person p : colleagues) {
                fragment.sectionMap.get(p.stort).add(p);
            }
        } else if ("B".equals(fragment.sortMode)) {
            fragment.sectionMap.get("*").addAll(favorites);
            fragment.sectionMap.get("a").addAll(fragment.sessionList);
        }
        fragment.buildContactList();
        fragment.contactAdapter.notifyDataSetChanged();
        // The count is taken after buildContactList, so it matches the rebuilt list.
        fragment.footerText.setText(fragment.getString(R.string.colleague_count, fragment.countVisibleItems()));
    }

    @Override
    public void fail(Object input, AbsException exception) {
        fragment.loading.set(false);
    }
}
