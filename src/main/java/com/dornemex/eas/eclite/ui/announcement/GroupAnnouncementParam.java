/*
 * Carries a group id and a manager flag between the announcement screens as a Parcelable.
 * writeToParcel writes the id and then the flag as an int, and CREATOR rebuilds the object through
 * the Parcel constructor, which reads them back in that same order.
 */
package com.dornemex.eas.eclite.ui.announcement;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the announcement screens are opened with: the group, and whether the user manages it
 * (managers publish and delete announcements).
 */
public class GroupAnnouncementParam implements Parcelable {

    private String groupId;
    private boolean manager;

    public GroupAnnouncementParam() {
    }

    /**
     * The read order must match writeToParcel; swapping the two reads would misread both fields.
     */
    protected GroupAnnouncementParam(Parcel in) {
        groupId = in.readString();
        // Any value other than 1 reads back as false, and writeToParcel only ever writes 1 or 0.
        manager = in.readInt() == 1;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setManager(boolean manager) {
        this.manager = manager;
    }

    public boolean canManage() {
        return manager;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(groupId);
        dest.writeInt(manager ? 1 : 0);
    }

    @Override
    public int describeContents() {
        // No file descriptors are carried, so no content flags are reported.
        return 0;
    }

    public static final Creator<GroupAnnouncementParam> CREATOR = new Creator<GroupAnnouncementParam>() {
        @Override
        public GroupAnnouncementParam createFromParcel(Parcel in) {
            return new GroupAnnouncementParam(in);
        }

        @Override
        public GroupAnnouncementParam[] newArray(int size) {
            return new GroupAnnouncementParam[size];
        }
    };
}
