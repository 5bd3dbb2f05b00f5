/*
 * Handles a pick from one label's long-press menu, where index is the label's row in the
 * activity's label adapter. Item 0 hands deletion to the activity's confirmation step. Any other
 * item asks the server for the label's colleagues and starts a chat with them: a one-to-one chat
 * for a single colleague, a group chat for several, and a toast when there are none.
 */
package com.dornemex.eas.eclite.ui;

import android.content.DialogInterface;

import com.dornemex.eas.eclite.model.Person;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.support.net.HttpInvoker;
import com.dornemex.eas.eclite.support.net.ResponseCallback;
import com.dornemex.emp.net.message.api.TagMembersRequest;
import com.dornemex.emp.net.message.api.TagMembersResponse;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.client.R;

import java.util.ArrayList;

/** A label's menu: 0 deletes the label (after asking), 1 starts a group chat with its colleagues. */
class LabelMenuListener implements DialogInterface.OnClickListener {

    private final ColleagueLabelActivity activity;
    /**
     * Row in labelAdapter's list when the menu opened; it is read again on click, so get throws if
     * the list has since shrunk below it.
     */
    private final int index;

    LabelMenuListener(ColleagueLabelActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            activity.confirmDeleteLabel(index);
            return;
        }
        // Any which other than 0, not just 1, falls through to the members request.
        TagMembersRequest request = new TagMembersRequest();
        request.setTagId(activity.labelAdapter.getLabels().get(index).getId());
        request.setPage(0);
        HttpInvoker.executeInContext(activity, request, new TagMembersResponse(),
                new ResponseCallback<TagMembersResponse>() {
                    @Override
                    public void onSuccess(TagMembersResponse response) {
                        // For example, one member starts a chat by that member's id, while three
                        // members are copied into a new ArrayList<Person> for createGroupChat.
                        if (response.getMembers().isEmpty()) {
                            ToastUtils.showToast(activity, activity.getString(R.string.start_chat_not_label));
                        } else if (response.getMembers().size() == 1) {
                            activity.startChatWithPerson(response.getMembers().get(0).id);
                        } else {
                            activity.createGroupChat(new ArrayList<Person>(response.getMembers()));
                        }
                    }

                    @Override
                    public void onError(TagMembersResponse response) {
                        // The toast text is the error the response carries.
                        ToastUtils.showToast(activity, response.getError());
                    }
                });
    }
}
