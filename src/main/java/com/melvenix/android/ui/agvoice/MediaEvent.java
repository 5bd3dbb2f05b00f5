package com.melvenix.android.ui.agvoice;

import java.util.List;

/**
 * What the voice engine tells of the meeting: type 0 the network quality (an Integer), type 1
 * who speaks now (a list of Speaker, loudest first), type 2 a member muting or unmuting
 * (MuteState).
 */
public class MediaEvent {
    public static final int TYPE_NETWORK_QUALITY = 0;
    public static final int TYPE_SPEAKERS = 1;
    public static final int TYPE_MUTE = 2;

    private final int type;
    private final Object data;

    public MediaEvent(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public int getNetworkQuality() {
        return data instanceof Integer ? (Integer) data : 0;
    }

    @SuppressWarnings("unchecked")
    public List<Speaker> getSpeakers() {
        return (List<Speaker>) data;
    }

    public MuteState getMuteState() {
        return (MuteState) data;
    }

    /** A member speaking, with the voice level (0 to 255). */
    public static class Speaker {
        public final String account;
        public final int volume;

        public Speaker(String account, int volume) {
            this.account = account;
            this.volume = volume;
        }
    }

    public static class MuteState {
        public final String account;
        public final boolean muted;

        public MuteState(String account, boolean muted) {
            this.account = account;
            this.muted = muted;
        }
    }
}
