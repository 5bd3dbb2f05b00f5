package ru.truba.touchgallery.a;

import java.io.Serializable;

/**
 * A picture of a timeline post or a profile: its address at full size, its type and, once
 * uploaded, the server's file id.
 */
public class PhotoInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public String original_pic;
    public String contentType;
    public String fileId;
}
