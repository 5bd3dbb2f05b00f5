package ru.truba.touchgallery.model;

import java.io.Serializable;

/**
 * One picture of the full-screen gallery: where it is, a file of the device or an address.
 */
public class GalleryImage implements Serializable {

    private static final long serialVersionUID = 1L;

    private String path;

    public GalleryImage(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
