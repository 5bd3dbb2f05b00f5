/*
 * Looks up meeting members by user id, first in the local person cache and, on a miss, through the
 * server's "person/info" action. fetch writes every person the server returns into the cache, so a
 * later findPersonDetail finds them without a request. requirePersonDetail makes the request on
 * the calling thread. syncMulti instead runs it on the instance's own worker thread and posts the
 * result to the main thread. After release the executor rejects new tasks, so each syncMulti call
 * must come before release.
 */
package com.galvonex.meeting.common.sync;

import android.os.Handler;
import android.os.Looper;

import com.dornemex.eas.eclite.cache.PersonCacheItem;
import com.dornemex.eas.eclite.model.Person;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.support.net.HttpSettings;
import com.dornemex.eas.eclite.support.net.NetResponse;
import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;
import com.melvenix.android.network.exception.AbsException;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The people of a meeting: found among the people met (PersonCacheItem), else asked of the
 * server ("person/info"), which keeps them there too.
 */
public class PersonDetailSyncer {

    /** Told the people a syncMulti found, on the main thread. */
    public interface SyncMultiListener {
        void onSynced(List<PersonDetail> persons);
    }

    /** A listener that wants nothing more than the people kept. */
    public static class DefaultSyncMultiListener implements SyncMultiListener {
        @Override
        public void onSynced(List<PersonDetail> persons) {
        }
    }

    /**
     * Shared by all instances; syncMulti posts its results here so that every listener runs on the
     * main thread.
     */
    private static final Handler main = new Handler(Looper.getMainLooper());
    /**
     * One thread per instance, so syncMulti requests run one after another in the order they were
     * made.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    /** The person among those met, or null. */
    public PersonDetail findPersonDetail(String userId) {
        return toDetail(PersonCacheItem.getPersonDetail(userId));
    }

    /** The person among those met, else from the server now; null when neither knows them. */
    public PersonDetail requirePersonDetail(String userId) {
        // fetch reads the answer as soon as send returns, so on a cache miss this waits for the
        // request on the calling thread.
        PersonDetail p = findPersonDetail(userId);
        if (p != null) {
            return p;
        }
        List<String> ids = new ArrayList<>();
        ids.add(userId);
        List<PersonDetail> found = fetch(ids);
        // An empty list gives null, whether the server knew nobody or the request failed;
        // otherwise the result is the first person returned.
        return found.isEmpty() ? null : found.get(0);
    }

    /** Asks the server for the people in the background and tells the listener. */
    public void syncMulti(final List<String> userIds, final SyncMultiListener listener) {
        // The list is copied so that changes the caller makes to userIds after this call do not
        // reach the background request.
        final List<String> ids = new ArrayList<>(userIds);
        worker.execute(() -> {
            final List<PersonDetail> found = fetch(ids);
            // Posted even when the list is empty, so the listener also hears back after a failed
            // request.
            main.post(() -> listener.onSynced(found));
        });
    }

    public void release() {
        worker.shutdownNow();
    }

    /**
     * A cached entry that is already a PersonDetail is returned as it is; any other Person is
     * copied into a new PersonDetail carrying only id, name and photoUrl.
     */
    private static PersonDetail toDetail(Person p) {
        if (p == null) {
            return null;
        }
        if (p instanceof PersonDetail) {
            return (PersonDetail) p;
        }
        PersonDetail d = new PersonDetail();
        d.id = p.id;
        d.name = p.name;
        d.photoUrl = p.photoUrl;
        return d;
    }

    private static List<PersonDetail> fetch(List<String> ids) {
        PersonsResponse response = new PersonsResponse();
        try {
            HttpSettings.send(new PersonsRequest(ids), response);
        } catch (AbsException e) {
            // A failed send gives an empty list and leaves the cache untouched.
            return new ArrayList<>();
        }
        // Each returned person is stored in the cache before it is handed back, which is what lets
        // findPersonDetail answer without a request next time.
        for (PersonDetail p : response.persons) {
            PersonCacheItem.insertOrUpdate(p);
        }
        return response.persons;
    }

    static class PersonsRequest extends Request {
        private final JSONArray ids;

        PersonsRequest(List<String> ids) {
            // The ids become a JSON array whose text is sent as personIds; for example, two ids
            // "a" and "b" are sent as ["a","b"].
            this.ids = new JSONArray(ids);
        }

        @Override
        public Pair[] getParams() {
            return Pair.p("openToken", HttpSettings.openToken).p("personIds", ids.toString()).get();
        }

        @Override
        public void genMetaData() {
            setTypeAndAction(2, "person/info");
        }
    }

    static class PersonsResponse extends NetResponse {
        final List<PersonDetail> persons = new ArrayList<>();

        @Override
        protected void decodeData(JSONObject data) throws Exception {
            JSONArray list = data.optJSONArray("persons");
            // A missing persons array leaves the list empty. Each entry gives a PersonDetail with
            // only id and name set, and optString leaves an empty string where a key is absent.
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject o = list.getJSONObject(i);
                PersonDetail p = new PersonDetail();
                p.id = o.optString("id");
                p.name = o.optString("name");
                persons.add(p);
            }
        }
    }
}
