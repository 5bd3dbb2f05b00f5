package com.dornemex.eas.eclite.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A person of the company as the chats show them: a colleague, a member of a group, or a public
 * account (whose menu, subscription and share settings come with it).
 */
public class Person implements Serializable, com.dornemex.eas.eclite.adapter.org.OrgItem,
        com.dornemex.eas.eclite.cache.header.HeaderDataCache,
        com.dornemex.eas.eclite.header.HeaderLoader.HeaderInfo {

    private static final long serialVersionUID = 1L;

    public String id;
    public String name;
    public String photoId;
    public String photoUrl;
    /** The person's picture as drawn, once loaded. */
    public transient android.graphics.Bitmap logoBitmap;
    /** Bit 0: the person has opened the app; bit 1: a favourite. -1: the account is gone. */
    public int hasOpened;
    public String defaultPhone;
    /** The person's telephones, mobiles and email addresses. */
    public List<String> phone = new ArrayList<>();
    public List<String> mobilePhone = new ArrayList<>();
    public List<String> email = new ArrayList<>();
    public String jobTitle;
    public String department;
    /** The letter the person is sorted under in lists. */
    public String stort;
    public boolean isFirstAlphabet;
    public int partnerType;
    public boolean isPartTimeJob;
    public boolean isDeptLeader;
    /** The wb user id the person also has, when one is known. */
    public String wbUserId;

    /** Share setting: 0 anywhere, 1 nowhere, 2 only inside the app, 3 only outside it. */
    public int share;
    public int subscribe;
    public int manager;
    public int fold;
    public int reply;
    public int canUnsubscribe;
    public int state;
    public int hisNews;
    public String note;
    /** A public account's menu, as stored, and parsed. */
    public String menuStr;
    public List<CloudAppModel> menu = new ArrayList<>();

    public boolean hasOpened() {
        return hasOpened > 0 && (hasOpened & 1) == 1;
    }

    /** Public accounts have ids that start with "XT-". */
    public boolean isPublicAccount() {
        return id != null && id.startsWith("XT-");
    }

    public boolean isCanShare() {
        return share != 1;
    }

    public boolean isCanShareInside() {
        return share == 0 || share == 2;
    }

    public boolean isCanShareOutside() {
        return share == 0 || share == 3;
    }

    /** The person's picture, as a list's header shows it. */
    @Override
    public String getHeaderUrl() {
        return photoUrl;
    }

    /** The same person: the same id (a person without an id is only itself). */
    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof Person && id != null && id.equals(((Person) o).id));
    }

    @Override
    public int hashCode() {
        return id == null ? System.identityHashCode(this) : id.hashCode();
    }
}
