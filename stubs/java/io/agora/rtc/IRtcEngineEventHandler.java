/*
 * Stand-in for the voice SDK's media events (io.agora.rtc), see io.agora.NativeAgoraAPI. Every
 * method does nothing unless overridden.
 */
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {

    /** One member's voice level (0 to 255); uid 0 is this device. */
    public static class AudioVolumeInfo {
        public int uid;
        public int volume;
    }

    public void onNetworkQuality(int quality) {
    }

    public void onUserMuteAudio(int uid, boolean muted) {
    }

    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
    }
}
