/*
 * In run, reads every topic stored on the device through topicDao; success then shows them as both
 * the cached list and the working list, and starts a server refresh when the loader was built with
 * refresh set. A failed read goes the same way as success.
 */
package com.melvenix.android.ui.activity;

import com.melvenix.android.model.TopicItem;
import com.melvenix.android.network.ApiRequester;
import com.melvenix.android.network.exception.AbsException;

import java.util.ArrayList;
import java.util.List;

/** Lists the topics kept from last time, then asks the server for the new list (refresh). */
class TopicListLoader extends ApiRequester.LoadCallback<Object> {

    private final GetTopicsTimelineActivity activity;
    private final boolean refresh;
    private List<TopicItem> kept = new ArrayList<TopicItem>();

    TopicListLoader(GetTopicsTimelineActivity activity, Object input, boolean refresh) {
        super(input);
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    public void run(Object input) throws AbsException {
        kept = activity.topicDao.queryAll();
    }

    @Override
    public void success(Object input) {
        activity.cachedTopics = kept;
        // This is a separate copy, so later changes to topics, such as the clear and addAll in
        // TopicRefreshCallback, leave cachedTopics as loaded.
        activity.topics = new ArrayList<TopicItem>(kept);
        activity.notifyDataSetChanged();
        if (refresh) {
            activity.refresh();
        }
    }

    @Override
    public void fail(Object input, AbsException exception) {
        // If queryAll threw, kept is still the empty list it started as, so an empty list shows
        // and a refresh still follows.
        success(input);
    }
}
