/*
 * Finishes adding group managers. On success the server's manager ids replace the group's, the
 * group is saved on the device, and the screen's list is rebuilt from its current managers plus
 * the accepted picks. On error the server's message shows as a toast.
 */
package com.melvenix.android.ui.activity;

import com.dornemex.eas.eclite.message.AddGroupManagersResponse;
import com.dornemex.eas.eclite.model.GroupInfo;
import com.dornemex.eas.eclite.model.Person;
import com.dornemex.eas.eclite.support.net.ResponseCallback;
import com.melvenix.android.dao.GroupDao;
import com.melvenix.android.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/** The new managers are in: the stored group takes the server's manager list, the list shows them. */
class AddManagersCallback implements ResponseCallback<AddGroupManagersResponse> {

    private final SetGroupManagersActivity activity;
    private final List<Person> added;

    AddManagersCallback(SetGroupManagersActivity activity, List<Person> added) {
        this.activity = activity;
        this.added = added;
    }

    @Override
    public void onSuccess(AddGroupManagersResponse response) {
        GroupInfo group = activity.group;
        group.managerIds = response.getManagerIds();
        // managerList is parsed from the new id string so both fields agree; managerIdList gets
        // its own copy of it.
        group.managerList = GroupInfo.parseManagerIds(group.managerIds);
        activity.managerIdList = new ArrayList<>(group.managerList);
        new GroupDao(activity).updateGroup(group);
        List<Person> managers = new ArrayList<>(activity.managerPersons);
        // Only picks whose id is in the server's list are added, so a refused pick never shows;
        // e.g. picks A and B with the returned ids [A] add only A.
        for (Person p : added) {
            if (group.managerList.contains(p.id)) {
                managers.add(p);
            }
        }
        activity.refreshManagers(managers);
    }

    @Override
    public void onError(AddGroupManagersResponse response) {
        ToastUtils.showToast(activity, response.getError());
    }
}
