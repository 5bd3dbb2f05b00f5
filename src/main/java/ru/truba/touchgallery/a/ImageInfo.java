package ru.truba.touchgallery.a;

import java.io.Serializable;

/**
 * One picture of a gallery: a local file (mUrl) or a chat picture kept on the server (msgId,
 * idOnServer, idOnXtServer), with its type, size and turn.
 */
public class ImageInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public String mUrl;
    public String mContentType;
    public long mSize;
    public String msgId;
    public String idOnServer;
    public String idOnXtServer;
    public boolean isOriginal;
    /** 1 for an animated GIF. */
    public int isGifType;
    /** 0 a picture of the chat server, 1 one of another server. */
    public int fromServer;
    public int rotateDegree;

    public String getImagePath() {
        return mUrl;
    }

    public int getRotateDegree() {
        return rotateDegree;
    }
}
