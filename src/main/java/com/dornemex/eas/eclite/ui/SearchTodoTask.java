/*
 * Runs one server search in run, keeps the returned page in found, and puts it on the to-do list
 * in success. A failure shows the network notice instead.
 */
package com.dornemex.eas.eclite.ui;

import android.view.View;

import com.dornemex.eas.eclite.model.ChatMessage;
import com.melvenix.android.network.ApiRequester;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.ui.view.LoadMoreFooter;

import java.util.List;

/**
 * Searches the server for the group's to-do messages of the tab whose text holds the typed
 * words, and lists them with the words marked.
 */
class SearchTodoTask extends ApiRequester.TaskCallback<Object> {

    private final ChatMsgTodoActivity activity;
    private final String groupId;
    private List<ChatMessage> found;

    SearchTodoTask(ChatMsgTodoActivity activity, String groupId) {
        this.activity = activity;
        this.groupId = groupId;
    }

    @Override
    public void run(Object input) throws AbsException {
        // Only one page of PAGE_SIZE messages is requested, using the typed searchText and the tag
        // of the current taskFilter.
        found = activity.fetchMessagePage("old", groupId, activity.userId, null, activity.searchText,
                LoadSourceTask.PAGE_SIZE, null, activity.filterToTag(activity.taskFilter));
    }

    @Override
    public void success(Object input) {
        // The keyword is set first, so it is already in place when the new messages are bound.
        activity.msgAdapter.setSearchKeyword(activity.searchText);
        activity.msgAdapter.setMessages(found);
        activity.noTaskLayout.setVisibility(activity.msgAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
        // The footer is marked as the end so no further paging starts, since the search fetched a
        // single page.
        activity.loadMoreFooter.setState(LoadMoreFooter.State.TheEnd);
    }

    @Override
    public void fail(Object input, AbsException exception) {
        activity.showNetworkUnavailable();
    }
}
