package com.melvenix.android.domain;

import java.io.Serializable;

/**
 * A picture added to a sign-in: its file on the device, its size, and the id the server gave it
 * once uploaded (null before).
 */
public class Attachment implements Serializable {
    private final String path;
    private final long size;
    private String fileId;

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
}
