/*
 * Sends the removal request for the event's person in the activity's group, and the screen changes
 * only when the server accepts it. On success the id is dropped from the activity's stored
 * managers and a new list without that person goes to refreshManagers. On error the server's
 * message is shown and nothing changes.
 */
package com.melvenix.android.ui.activity;

import android.content.DialogInterface;

import com.dornemex.eas.eclite.message.DeleteGroupManagerRequest;
import com.dornemex.eas.eclite.message.GroupSettingResponse;
import com.dornemex.eas.eclite.model.Person;
import com.dornemex.eas.eclite.support.net.HttpInvoker;
import com.dornemex.eas.eclite.support.net.ResponseCallback;
import com.melvenix.android.event.DeleteManagerEvent;
import com.melvenix.android.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/** Confirmed: the server takes the role away, then the list and the stored group drop the manager. */
class DeleteManagerDialogListener implements DialogInterface.OnClickListener {

    private final SetGroupManagersActivity activity;
    private final DeleteManagerEvent event;

    DeleteManagerDialogListener(SetGroupManagersActivity activity, DeleteManagerEvent event) {
        this.activity = activity;
        this.event = event;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        HttpInvoker.executeInContext(activity, new DeleteGroupManagerRequest(activity.groupId, event.personId),
                new GroupSettingResponse(), new ResponseCallback<GroupSettingResponse>() {
                    @Override
                    public void onSuccess(GroupSettingResponse response) {
                        activity.removeManagerId(event.personId);
                        // A fresh list is built rather than editing managerPersons in place. Every
                        // manager whose id differs is kept, so removing B from A, B, C leaves A,
                        // C.
                        List<Person> rest = new ArrayList<>();
                        for (Person p : activity.managerPersons) {
                            if (!event.personId.equals(p.id)) {
                                rest.add(p);
                            }
                        }
                        activity.refreshManagers(rest);
                    }

                    @Override
                    public void onError(GroupSettingResponse response) {
                        // The list stays as it was, so the user can try again.
                        ToastUtils.showToast(activity, response.getError());
                    }
                });
    }
}
