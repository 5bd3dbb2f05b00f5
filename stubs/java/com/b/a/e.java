package com.b.a;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;

import com.caverock.androidsvg.SVG;

/**
 * Stand-in, under the short name the signature SDK's files use, for a parsed SVG picture; it
 * hands on to AndroidSVG.
 */
public class e {

    private final SVG svg;

    e(SVG svg) {
        this.svg = svg;
    }

    /** The picture drawn, at the size the SVG gives. */
    public Drawable tP() {
        return new PictureDrawable(svg.renderToPicture());
    }
}
