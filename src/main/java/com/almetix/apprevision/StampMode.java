package com.almetix.apprevision;

/**
 * What a saved signature carries beside it: a stamp picture or none, and the regular stamp text,
 * none (a blank), or the date.
 */
public enum StampMode {
    /** The stamp picture, no text. */
    IMGNULL,
    /** The stamp picture and the regular text. */
    IMGTEXT,
    /** No picture, the date as text. */
    NULLTEXT,
    /** No picture, the regular text. */
    TEXTTEXT
}
