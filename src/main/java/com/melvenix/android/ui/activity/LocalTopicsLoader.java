/*
 * run reads every stored topic from the activity's DAO, and success leaves filtering mode and
 * shows a copy of them. On failure nothing changes, so a filtered list stays on screen.
 */
package com.melvenix.android.ui.activity;

import com.melvenix.android.model.TopicItem;
import com.melvenix.android.network.ApiRequester;
import com.melvenix.android.network.exception.AbsException;

import java.util.ArrayList;
import java.util.List;

/** Lists the topics kept on the device again, as when the search is cleared. */
class LocalTopicsLoader extends ApiRequester.LoadCallback<Object> {

    private final GetTopicsTimelineActivity activity;
    private List<TopicItem> kept = new ArrayList<TopicItem>();

    LocalTopicsLoader(GetTopicsTimelineActivity activity, Object input) {
        super(input);
        this.activity = activity;
    }

    @Override
    public void run(Object input) throws AbsException {
        kept = activity.topicDao.queryAll();
    }

    @Override
    public void success(Object input) {
        activity.isFiltering = false;
        // Because this is a copy, later changes to the activity's topics leave the loaded list
        // untouched.
        activity.topics = new ArrayList<TopicItem>(kept);
        activity.notifyDataSetChanged();
    }

    @Override
    public void fail(Object input, AbsException exception) {
    }
}
