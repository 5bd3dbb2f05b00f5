package com.melvenix.android.domain;

import java.io.Serializable;

/**
 * A picture the user picked or took: where it lies, how big it is, how far it is turned and
 * whether it goes out at its original size. Two items are the same picture when their paths are.
 */
public class PhotoItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private String originalUrl;
    private String thumbUrl;
    private long size;
    private int rotateDegree;
    private boolean sendOriginPic;
    public String mContentType;

    public PhotoItem(String path) {
        this.originalUrl = path;
        this.thumbUrl = path;
    }

    public String getOriginalUrl() {
        return originalUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getRotateDegree() {
        return rotateDegree;
    }

    public void setRotateDegree(int rotateDegree) {
        this.rotateDegree = rotateDegree;
    }

    public boolean isSendOriginPic() {
        return sendOriginPic;
    }

    public void setSendOriginPic(boolean sendOriginPic) {
        this.sendOriginPic = sendOriginPic;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PhotoItem)) {
            return false;
        }
        String other = ((PhotoItem) o).originalUrl;
        return originalUrl == null ? other == null : originalUrl.equals(other);
    }

    @Override
    public int hashCode() {
        return originalUrl == null ? 0 : originalUrl.hashCode();
    }
}
