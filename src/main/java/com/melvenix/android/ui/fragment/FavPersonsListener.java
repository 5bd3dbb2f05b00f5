/*
 * run fetches page 1 of up to 500 favourites. It clears the favourite bit on every cached person,
 * then sets it on each returned person, creating cache entries where needed. success reads the
 * favourites back from Cache, files each under its initial in the activity's sectionMap, and
 * redraws. Both success and fail end by showing the end footer.
 */
package com.melvenix.android.ui.fragment;

import android.view.View;

import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.cache.PersonCacheItem;
import com.dornemex.eas.eclite.model.Person;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melvenix.android.model.Colleague;
import com.melvenix.android.network.ApiRequester;
import com.melvenix.android.network.NetworkRequest;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.request.api.ColleagueApi;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the user's favourite people off the main thread and keeps them in the local store as
 * favourites; then the favourites screen lists them by letter.
 */
class FavPersonsListener extends ApiRequester.TaskCallback<Object> {

    private final XTColleagueFavFragmentActivity activity;

    FavPersonsListener(XTColleagueFavFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run(Object input) throws AbsException {
        NetworkRequest request = ColleagueApi.createFavoriteColleaguesRequest(1, 500);
        // Transport and decode errors are wrapped as AbsException, which ends run before the cache
        // is touched.
        try {
            request.decode(com.dornemex.eas.eclite.support.net.HttpSettings.post(request.getAction(), request.getParams()));
        } catch (Exception e) {
            throw new AbsException(e.getMessage(), e);
        }
        // A rejected request gives an empty list rather than a failure. The loops below still run,
        // so every cached favourite loses its mark.
        JSONArray array = request.isSuccess() ? request.getData().optJSONArray("colleagues") : null;
        List<Colleague> favs = array == null ? new ArrayList<Colleague>()
                : new Gson().<List<Colleague>>fromJson(array.toString(), new TypeToken<List<Colleague>>() {
                }.getType());
        for (Person old : Cache.getFavPersons()) {
            // Bit 2 of hasOpened marks a favourite, and clearing only that bit keeps the others.
            // Example: 3 becomes 1.
            old.hasOpened &= ~2;
            PersonCacheItem.insertOrUpdate(old);
        }
        for (Colleague c : favs) {
            // An existing cache entry is updated in place, so its other fields survive; only
            // unknown ids get a new Person.
            Person p = Cache.getPersonDetail(c.userid);
            if (p == null) {
                p = new Person();
                p.id = c.userid;
            }
            p.name = c.name;
            p.jobTitle = c.jobTitle;
            p.department = c.department;
            // Example: hasOpened 1 becomes 3, which sets the favourite bit and leaves bit 1 alone.
            p.hasOpened |= 2;
            PersonCacheItem.insertOrUpdate(p);
        }
    }

    @Override
    public void success(Object input) {
        activity.contacts = Cache.getFavPersons();
        for (Person p : activity.contacts) {
            // Names that start outside A–Z and empty names both go under "#". sectionMap needs a
            // list for each letter and for "#".
            String first = p.name == null || p.name.isEmpty() ? "#" : p.name.substring(0, 1).toUpperCase();
            p.stort = first.matches("[A-Z]") ? first : "#";
            activity.sectionMap.get(p.stort).add(p);
        }
        activity.buildDisplayList();
        activity.contactAdapter.notifyDataSetChanged();
        activity.findViewById(com.melvenix.client.R.id.no_data_hint)
                .setVisibility(activity.contacts.isEmpty() ? View.VISIBLE : View.GONE);
        activity.showTheEndFooter();
    }

    @Override
    public void fail(Object input, AbsException exception) {
        activity.showTheEndFooter();
    }
}
