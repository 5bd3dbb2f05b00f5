/*
 * Stand-in for the media-picker library (the maker's, which no registry serves): a picked file
 * as the picker hands it back under MediaPicker.EXTRA_MEDIA_PICK_DATA.
 */
package com.galvonex.mediapicker.bean;

import java.io.Serializable;

public class BMediaFile implements Serializable {

    private static final long serialVersionUID = 1L;

    public final String path;

    public BMediaFile(String path) {
        this.path = path;
    }
}
