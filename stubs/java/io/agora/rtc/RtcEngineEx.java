/*
 * Stand-in for the voice SDK's media engine (io.agora.rtc), see io.agora.NativeAgoraAPI. It
 * carries no voice between devices; it does what the app asks of it: mutes and unmutes this
 * device (telling the channel's other members), switches the speakerphone through AudioManager,
 * and reports who speaks: every interval it reads the microphone's level (nothing while muted)
 * and tells its handler the levels of the channel's members, loudest first, while the device is
 * in a channel.
 */
package io.agora.rtc;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import io.agora.AgoraAPI;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RtcEngineEx {
    private static final int RATE = 8000;
    private static final Handler main = new Handler(Looper.getMainLooper());

    private final Context context;
    private final IRtcEngineEventHandler handler;
    private AgoraAPI device;
    private boolean muted;
    private int level;
    private int interval;
    private String logFile;
    private AudioRecord record;
    private final short[] samples = new short[RATE / 10];

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (device != null && device.getChannel() != null) {
                report();
                main.postDelayed(this, interval);
            }
        }
    };

    private RtcEngineEx(Context context, IRtcEngineEventHandler handler) {
        this.context = context.getApplicationContext();
        this.handler = handler;
    }

    public static RtcEngineEx create(Context context, String vendorId, IRtcEngineEventHandler handler) {
        return new RtcEngineEx(context, handler);
    }

    /** Ties the engine to the signalling device whose channel it speaks in. */
    public void attach(AgoraAPI device) {
        this.device = device;
    }

    public int enableAudioVolumeIndication(int interval, int smooth) {
        this.interval = interval;
        channelChanged();
        return 0;
    }

    /** The device joined or left its channel: levels are reported while it is in one. */
    public void channelChanged() {
        main.removeCallbacks(tick);
        if (interval > 0 && device != null && device.getChannel() != null) {
            main.postDelayed(tick, interval);
        } else {
            stopRecording();
            level = 0;
        }
    }

    public int setLogFile(String path) {
        logFile = path;
        return 0;
    }

    public int setEnableSpeakerphone(boolean enabled) {
        ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setSpeakerphoneOn(enabled);
        return 0;
    }

    public int muteLocalAudioStream(boolean mute) {
        muted = mute;
        if (device == null) {
            return 0;
        }
        for (AgoraAPI member : device.channelMembers()) {
            RtcEngineEx other = member.getMedia();
            if (member != device && other != null) {
                final int uid = device.getUid();
                main.post(() -> other.handler.onUserMuteAudio(uid, mute));
            }
        }
        return 0;
    }

    /** This device's last voice level, 0 to 255. */
    public int getLevel() {
        return level;
    }

    private void report() {
        level = muted ? 0 : readLevel();
        List<IRtcEngineEventHandler.AudioVolumeInfo> infos = new ArrayList<>();
        int total = 0;
        for (AgoraAPI member : device.channelMembers()) {
            IRtcEngineEventHandler.AudioVolumeInfo info = new IRtcEngineEventHandler.AudioVolumeInfo();
            info.uid = member == device ? 0 : member.getUid();
            info.volume = member.getMedia() == null ? 0 : member.getMedia().level;
            total = Math.max(total, info.volume);
            infos.add(info);
        }
        Collections.sort(infos, (a, b) -> b.volume - a.volume);
        handler.onAudioVolumeIndication(infos.toArray(new IRtcEngineEventHandler.AudioVolumeInfo[0]), total);
    }

    /** The microphone's level since the last read: the samples' root mean square, as 0 to 255. */
    private int readLevel() {
        try {
            if (record == null) {
                int size = Math.max(AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT), samples.length * 2);
                record = new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION, RATE,
                        AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
                record.startRecording();
            }
            int n = record.read(samples, 0, samples.length, AudioRecord.READ_NON_BLOCKING);
            if (n <= 0) {
                return 0;
            }
            double sum = 0;
            for (int i = 0; i < n; i++) {
                sum += (double) samples[i] * samples[i];
            }
            return (int) Math.min(255, Math.sqrt(sum / n) * 255 / 32768 * 4);
        } catch (RuntimeException e) {
            // No microphone, or no permission for it: this device is silent.
            stopRecording();
            return 0;
        }
    }

    private void stopRecording() {
        if (record != null) {
            record.release();
            record = null;
        }
    }
}
