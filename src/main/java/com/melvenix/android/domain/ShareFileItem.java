package com.melvenix.android.domain;

/**
 * A file handed to a chat to send (a picture or document shared from another screen or app): a
 * PhotoItem with its path, size and original-size choice.
 */
public class ShareFileItem extends PhotoItem {

    private static final long serialVersionUID = 1L;

    public ShareFileItem(String path) {
        super(path);
    }
}
