package com.almetix.iapprevision_iwebrevision;

/**
 * Stand-in for the handwriting-signature SDK's shared SVG settings, which no package registry
 * serves: where a stamp's time line sits.
 */
public class iAppRevisionSVGCommon {

    public enum StampAlign {
        ALIGN_LEFT,
        ALIGN_RIGHT
    }
}
