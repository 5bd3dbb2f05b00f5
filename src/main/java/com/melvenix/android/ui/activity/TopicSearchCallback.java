package com.melvenix.android.ui.activity;

import com.melvenix.android.model.TopicItem;
import com.melvenix.android.network.NetworkRequest;
import com.melvenix.android.ui.view.LoadMoreFooter;

import java.util.List;

/** The topics a search found: a later page goes after the earlier ones; a short page ends the list. */
class TopicSearchCallback extends TopicRefreshCallback {

    TopicSearchCallback(GetTopicsTimelineActivity activity) {
        super(activity);
    }

    @Override
    public void onSuccess(NetworkRequest request) {
        if (!request.isSuccess()) {
            onError(null);
            return;
        }
        List<TopicItem> found = read(request);
        activity.topics.addAll(found);
        activity.notifyDataSetChanged();
        activity.topicLoadingFooter.setState(found.size() < activity.pageSize
                ? LoadMoreFooter.FooterState.TheEnd : LoadMoreFooter.FooterState.Idle);
    }
}
