package com.dornemex.eas.eclite.ui.announcement;

/**
 * Which announcement the chat's popup stands for: the group's, the one shown (null for none),
 * and whether the user manages the group.
 */
public class AnnouncementQuery {

    private String groupId;
    private boolean managerFlag;
    private String announcementId;

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setManagerFlag(boolean managerFlag) {
        this.managerFlag = managerFlag;
    }

    public void setAnnouncementId(String announcementId) {
        this.announcementId = announcementId;
    }

    public String getAnnouncementId() {
        return announcementId;
    }

    /** What the announcement screens are opened with for this group. */
    public GroupAnnouncementParam toParam() {
        GroupAnnouncementParam param = new GroupAnnouncementParam();
        param.setGroupId(groupId);
        param.setManager(managerFlag);
        return param;
    }
}
