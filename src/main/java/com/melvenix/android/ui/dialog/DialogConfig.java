/*
 * Holds how long a tip dialog stays shown; the builder starts at 1500 milliseconds when
 * setDuration isn't called.
 */
package com.melvenix.android.ui.dialog;

/** How long a tip dialog stays, in milliseconds. */
public class DialogConfig {

    final long duration;

    /**
     * Package-private, so code elsewhere gets a config only through the builder.
     */
    DialogConfig(long duration) {
        this.duration = duration;
    }

    public static class DialogConfigBuilder {
        private long duration = 1500;

        public DialogConfigBuilder setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public DialogConfig build() {
            return new DialogConfig(duration);
        }
    }
}
