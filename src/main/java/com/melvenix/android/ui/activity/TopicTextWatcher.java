package com.melvenix.android.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * As a topic is typed, the kept topics are filtered by it and the header offers it as a new
 * topic; cleared, the kept topics show again.
 */
class TopicTextWatcher implements TextWatcher {

    private final GetTopicsTimelineActivity activity;

    TopicTextWatcher(GetTopicsTimelineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString().trim();
        activity.content = text;
        View header = activity.topicHeaderView.findViewById(com.melvenix.client.R.id.layout);
        if (text.isEmpty()) {
            header.setVisibility(View.GONE);
            activity.loadLocalTopics();
        } else {
            activity.topicNameView.setText("#" + text + "#");
            header.setVisibility(View.VISIBLE);
            activity.filterTopics(text);
        }
    }
}
