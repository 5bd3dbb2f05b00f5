/*
 * Handles the server's reply to a topic refresh. On success, the topics parsed from the JSON
 * result replace the contents of the working list, the footer goes idle and the topics are saved
 * through topicDao. An unsuccessful reply or an error only sets the footer back to idle. read is
 * static and shared with TopicSearchCallback, which appends pages instead.
 */
package com.melvenix.android.ui.activity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melvenix.android.model.TopicItem;
import com.melvenix.android.network.NetworkRequest;
import com.melvenix.android.network.RequestCallback;
import com.melvenix.android.ui.view.LoadMoreFooter;

import java.util.ArrayList;
import java.util.List;

/**
 * The server's topics: a refresh lists them in place of the kept ones and keeps them; a search
 * lists what it found, a later page after the earlier ones.
 */
class TopicRefreshCallback implements RequestCallback<NetworkRequest> {

    final GetTopicsTimelineActivity activity;

    TopicRefreshCallback(GetTopicsTimelineActivity activity) {
        this.activity = activity;
    }

    /**
     * Parses the string form of getResult as a JSON array of topics. A null result or a null parse
     * becomes a new empty list, so callers never get null.
     */
    static List<TopicItem> read(NetworkRequest request) {
        Object json = request.getResult();
        List<TopicItem> list = json == null ? null : new Gson().<List<TopicItem>>fromJson(json.toString(),
                new TypeToken<List<TopicItem>>() {
                }.getType());
        return list == null ? new ArrayList<TopicItem>() : list;
    }

    @Override
    public void onSuccess(NetworkRequest request) {
        if (!request.isSuccess()) {
            onError(null);
            return;
        }
        List<TopicItem> found = read(request);
        show(found);
        activity.topicDao.save(found);
    }

    void show(List<TopicItem> found) {
        // topics can still be unset when no load has run; after this, clear and addAll change its
        // contents in place rather than swapping the list object.
        if (activity.topics == null) {
            activity.topics = new ArrayList<TopicItem>();
        }
        activity.topics.clear();
        activity.topics.addAll(found);
        activity.notifyDataSetChanged();
        activity.topicLoadingFooter.setState(LoadMoreFooter.FooterState.Idle);
    }

    @Override
    public void onError(Exception e) {
        activity.topicLoadingFooter.setState(LoadMoreFooter.FooterState.Idle);
    }
}
