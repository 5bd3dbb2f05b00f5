package com.dornemex.eas.eclite.ui;

import android.content.Intent;
import android.view.View;

import com.melvenix.android.util.KeyboardUtils;
import com.melvenix.client.R;

/**
 * The search box of the department group screen: opens the search of the local group chats
 * (SearchLocalGroupActivity) for the same department. The search button of the to-do list: shows
 * its search box in place of its tabs.
 */
class SearchClickListener implements View.OnClickListener {

    private final DepartMentGroupActivity activity;
    private final ChatMsgTodoActivity todo;

    SearchClickListener(DepartMentGroupActivity activity) {
        this.activity = activity;
        this.todo = null;
    }

    SearchClickListener(ChatMsgTodoActivity todo) {
        this.activity = null;
        this.todo = todo;
    }

    @Override
    public void onClick(View v) {
        if (todo != null) {
            todo.taskMenuCategory.setVisibility(View.GONE);
            todo.searchMenuView.setVisibility(View.VISIBLE);
            todo.getTitleBar().setPopUpBtnStatus(View.GONE);
            todo.getTitleBar().setRightBtnStatus(View.INVISIBLE);
            todo.getTitleBar().setTopTitle(R.string.todo_search_hint);
            todo.searchEdit.requestFocus();
            KeyboardUtils.showKeyboard(todo, todo.searchEdit);
            return;
        }
        Intent intent = new Intent().setClassName(activity, "com.dornemex.eas.eclite.ui.SearchLocalGroupActivity");
        intent.putExtra("orgId", activity.orgId);
        intent.putExtra("orgName", activity.orgName);
        activity.startActivity(intent);
    }
}
