/*
 * Lets a message file travel between screens as a Parcel or through Java serialization, writing
 * its three strings in one fixed order that CREATOR reads back through the constructor.
 */
package com.melvenix.android.domain;

import android.os.Parcel;
import android.os.Parcelable;

/** A file sent with a private message: the server's file id once uploaded, its name and address. */
public class Attachment2 implements Parcelable, java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private String fileId;
    private String fileName;
    private String url;

    public Attachment2(String fileId, String fileName, String url) {
        this.fileId = fileId;
        this.fileName = fileName;
        this.url = url;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getFileName() {
        return fileName;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int describeContents() {
        // Only strings are written and no file descriptors, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order fileId, fileName, url must match the reads in createFromParcel; swapping two
        // would put values in the wrong fields with no error.
        dest.writeString(fileId);
        dest.writeString(fileName);
        dest.writeString(url);
    }

    public static final Creator<Attachment2> CREATOR = new Creator<Attachment2>() {
        @Override
        public Attachment2 createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the three reads take the strings in the
            // order writeToParcel wrote them.
            return new Attachment2(in.readString(), in.readString(), in.readString());
        }

        @Override
        public Attachment2[] newArray(int size) {
            return new Attachment2[size];
        }
    };
}
