package com.almetix.iapprevision;

import android.graphics.Typeface;

/**
 * Stand-in for the handwriting-signature SDK's font setting, which no package registry serves:
 * the typeface its texts are written in, the system's default unless one is given.
 */
public class iAppRevisionFont {

    private final Typeface typeface;

    public iAppRevisionFont() {
        this(Typeface.DEFAULT);
    }

    public iAppRevisionFont(Typeface typeface) {
        this.typeface = typeface;
    }

    public Typeface getTypeFace() {
        return typeface;
    }
}
