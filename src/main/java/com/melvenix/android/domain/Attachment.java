package com.melvenix.android.domain;

import java.io.Serializable;

/**
 * A picture added to a sign-in: its file on the device, its size, and the id the server gave it
 * once uploaded (null before).
 */
public class Attachment extends ImageUrl implements Serializable {
    /** What a picked file is. */
    public enum Type { IMAGE, VIDEO }

    private String path;
    private long size;
    private String fileId;
    private Type type = Type.IMAGE;

    public Attachment() {
    }

    public Attachment(String path, long size) {
        this.path = path;
        this.size = size;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }

    /** The file on the device. */
    public void setOriginalUrl(String path) {
        this.path = path;
    }

    /** What shows the file: the file itself. */
    public String getThumbUrl() {
        return path;
    }
}
