package com.melvenix.android.domain;

import java.io.Serializable;

/**
 * A picture handed back by a screen (the photo filter's "sl" list holds Attachments): its
 * thumbnail's address, a local path for pictures on the device.
 */
public abstract class ImageUrl implements Serializable {

    public abstract String getThumbUrl();
}
