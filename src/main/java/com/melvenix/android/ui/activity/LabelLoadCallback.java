package com.melvenix.android.ui.activity;

import android.view.View;

import com.dornemex.eas.eclite.model.ColleagueLabel;
import com.dornemex.eas.eclite.support.net.ResponseCallback;
import com.dornemex.emp.net.message.label.LabelListResponse;
import com.melvenix.android.ui.adapter.LabelAdapter;
import com.melvenix.client.R;

import java.util.List;

/**
 * The user's first labels, shown on the search's filter page: ten at most; an eleventh means
 * there are more, which a last chip opens in the label list.
 */
class LabelLoadCallback implements ResponseCallback<LabelListResponse> {

    private final SearchContantsActivity activity;

    LabelLoadCallback(SearchContantsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(LabelListResponse response) {
        List<ColleagueLabel> labels = response.getLabels();
        if (labels.size() > 10) {
            labels = labels.subList(0, 10);
            ColleagueLabel more = new ColleagueLabel();
            more.name = activity.getString(R.string.label_more);
            labels.add(more);
        }
        activity.labelList = labels;
        ((LabelAdapter) activity.authorRecycler.getAdapter()).setLabels(labels);
        activity.searchTypeLayout.setVisibility(labels.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onError(LabelListResponse response) {
    }
}
