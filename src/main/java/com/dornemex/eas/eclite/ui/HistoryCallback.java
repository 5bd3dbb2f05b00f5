package com.dornemex.eas.eclite.ui;

import com.dornemex.eas.eclite.message.pubacc.HistoryResponse;
import com.dornemex.eas.eclite.model.ChatMessage;
import com.dornemex.eas.eclite.support.net.ResponseCallback;
import com.melvenix.android.util.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A page of the public account's history came: the older messages go above those shown, and the
 * oldest becomes the cursor of the next page. A short page means there is no more.
 */
class HistoryCallback implements ResponseCallback<HistoryResponse> {

    private final PublicAccountHistoryActivity activity;
    private final HistoryResponse response;

    HistoryCallback(PublicAccountHistoryActivity activity, HistoryResponse response) {
        this.activity = activity;
        this.response = response;
    }

    @Override
    public void onSuccess(HistoryResponse r) {
        List<ChatMessage> page = response.getMessages();
        PublicAccountHistoryActivity.historyMessages.addAll(page);
        activity.noMoreData = page.size() < 10;
        List<ChatMessage> oldestFirst = new ArrayList<>(PublicAccountHistoryActivity.historyMessages);
        Collections.reverse(oldestFirst);
        activity.adapter.setMessages(oldestFirst);
        activity.loading.set(false);
    }

    @Override
    public void onError(HistoryResponse r) {
        activity.loading.set(false);
        ToastUtils.showToast(activity, response.getError());
    }
}
