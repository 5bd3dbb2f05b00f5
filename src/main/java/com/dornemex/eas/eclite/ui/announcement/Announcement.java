/*
 * Holds one announcement as five strings, built from a server JSON object by parse or rebuilt from
 * a Parcel so it can travel in an Intent. The Parcel constructor and writeToParcel must read and
 * write the fields in the same order.
 */
package com.dornemex.eas.eclite.ui.announcement;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * A group's announcement: its title and text, who published it and when.
 */
public class Announcement implements Parcelable {

    private String id;
    private String title;
    private String content;
    private String publisherName;
    private String publishTime;

    public Announcement() {
    }

    /**
     * optString returns an empty string for a missing key, so a parsed announcement never has null
     * fields.
     */
    static Announcement parse(JSONObject o) {
        Announcement a = new Announcement();
        a.id = o.optString("id");
        a.title = o.optString("title");
        a.content = o.optString("content");
        a.publisherName = o.optString("publisherName");
        a.publishTime = o.optString("publishTime");
        return a;
    }

    /**
     * Reads in the order writeToParcel writes: id, title, content, publisherName, publishTime.
     * Adding a field means adding it at the same place in both methods.
     */
    protected Announcement(Parcel in) {
        id = in.readString();
        title = in.readString();
        content = in.readString();
        publisherName = in.readString();
        publishTime = in.readString();
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getPublisherName() {
        return publisherName;
    }

    public String getPublishTime() {
        return publishTime;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(publisherName);
        dest.writeString(publishTime);
    }

    @Override
    public int describeContents() {
        // Zero because only strings are written and no file descriptors are held.
        return 0;
    }

    /**
     * Used by Android to rebuild announcements from a Parcel, for example an announcement put into
     * an Intent as an extra.
     */
    public static final Creator<Announcement> CREATOR = new Creator<Announcement>() {
        @Override
        public Announcement createFromParcel(Parcel in) {
            return new Announcement(in);
        }

        @Override
        public Announcement[] newArray(int size) {
            return new Announcement[size];
        }
    };
}
