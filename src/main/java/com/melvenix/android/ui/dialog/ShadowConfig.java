/*
 * The shadow settings a tip dialog is given, built through the nested builder; the config itself
 * keeps only the colour that build passes to it.
 */
package com.melvenix.android.ui.dialog;

/** The shadow behind a tip dialog: its colour (ARGB), offset and blur radius. */
public class ShadowConfig {

    final int shadowColor;

    ShadowConfig(int shadowColor) {
        this.shadowColor = shadowColor;
    }

    public static class ShadowConfigBuilder {
        /**
         * Stays 0 unless setShadowColor is called, so a build without it gives colour 0, which as
         * ARGB is fully transparent.
         */
        private int shadowColor;

        public ShadowConfigBuilder setShadowColor(int color) {
            shadowColor = color;
            return this;
        }

        public ShadowConfigBuilder setOffsetX(int x) {
            return this;
        }

        public ShadowConfigBuilder setOffsetY(int y) {
            return this;
        }

        public ShadowConfigBuilder setRadius(int radius) {
            return this;
        }

        /**
         * Each setter returns the same builder so the calls can be chained before build.
         */
        public ShadowConfig build() {
            return new ShadowConfig(shadowColor);
        }
    }
}
