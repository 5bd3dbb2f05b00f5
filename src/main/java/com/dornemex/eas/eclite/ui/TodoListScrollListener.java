/*
 * Watches scrolling and, at the list's end, fetches the next page of the tab's to-do messages on
 * an ApiRequester task, then reloads the adapter from the activity's filtered store. The footer's
 * state acts as the lock between scroll events and the request.
 */
package com.dornemex.eas.eclite.ui;

import android.widget.AbsListView;

import com.dornemex.eas.eclite.model.ChatMessage;
import com.melvenix.android.network.ApiRequester;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.ui.view.LoadMoreFooter;

import java.util.List;

/**
 * Scrolling the to-do list to its end loads the tab's older messages from the server into the
 * store, one page at a time, until there are none.
 */
class TodoListScrollListener implements AbsListView.OnScrollListener {

    private final ChatMsgTodoActivity activity;

    TodoListScrollListener(ChatMsgTodoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // No load while searching, while the list is empty, before the last row is visible, or
        // while the footer is not Idle. Example: first visible 10 with 8 visible and 20 rows gives
        // 18 < 20, so nothing loads.
        if (activity.inSearch || activity.msgAdapter.getCount() == 0
                || firstVisibleItem + visibleItemCount < totalItemCount
                || activity.loadMoreFooter.getState() != LoadMoreFooter.State.Idle) {
            return;
        }
        // Set before the request so the repeated onScroll calls return early until success or fail
        // resets it.
        activity.loadMoreFooter.setState(LoadMoreFooter.State.Loading);
        ApiRequester.execute(null, new ApiRequester.TaskCallback<Object>() {
            private List<ChatMessage> older;

            @Override
            public void run(Object input) throws AbsException {
                older = activity.fetchUndoPage(activity.groupId, null, LoadSourceTask.PAGE_SIZE, null,
                        activity.taskFilter);
            }

            @Override
            public void success(Object input) {
                activity.pageNumber++;
                activity.msgAdapter.setMessages(activity.loadMsgsByFilter(null));
                // A missing or short page means the end; TheEnd is not Idle, so no later scroll
                // loads again. A full page of PAGE_SIZE leaves room for another.
                if (older == null || older.size() < LoadSourceTask.PAGE_SIZE) {
                    activity.loadMoreFooter.setState(LoadMoreFooter.State.TheEnd);
                } else {
                    activity.showIdleFooter();
                }
            }

            @Override
            public void fail(Object input, AbsException exception) {
                // Back to Idle so the next scroll to the end tries again.
                activity.showIdleFooter();
            }
        }, activity);
    }
}
