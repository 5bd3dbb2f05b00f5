/*
 * Records the microphone into an AMR file while a button is held: attachTo makes a press start a
 * recording and a release or cancel stop it. startRecording leaves recorder null when setup fails,
 * and stopRecording returns at once while it is null, so a failed start never reaches the
 * listener. setSaveDir must be called before the first press.
 */
package com.melvenix.android.dailog;

import android.app.Activity;
import android.media.MediaRecorder;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;

/** Records a voice message while its button is held, into the save folder. */
public class VoiceRecordDialog {

    public interface OnRecordListener {
        /** A recording ended: its file and length in milliseconds. */
        void onRecorded(File file, long duration);
    }

    private final Activity activity;
    private String saveDir;
    private OnRecordListener listener;
    private MediaRecorder recorder;
    private File file;
    private long start;

    public VoiceRecordDialog(Activity activity) {
        this.activity = activity;
    }

    public void setSaveDir(String saveDir) {
        this.saveDir = saveDir;
    }

    public void setOnRecordListener(OnRecordListener listener) {
        this.listener = listener;
    }

    public void attachTo(View button) {
        button.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    startRecording();
                } else if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    stopRecording();
                }
                return false;
            }
        });
    }

    private void startRecording() {
        new File(saveDir).mkdirs();
        // Named by the clock in milliseconds; start is read right after, so the reported length
        // runs from here.
        file = new File(saveDir, System.currentTimeMillis() + ".amr");
        start = System.currentTimeMillis();
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(file.getPath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            // Any failing step releases what was made and clears recorder.
            if (recorder != null) {
                recorder.release();
            }
            recorder = null;
        }
    }

    private void stopRecording() {
        if (recorder == null) {
            return;
        }
        try {
            // stop throws when too little was recorded; the file deleted then fails the exists
            // check below, so the listener never hears of it.
            recorder.stop();
        } catch (RuntimeException e) {
            // too short to keep
            file.delete();
        }
        recorder.release();
        recorder = null;
        // Example: released 3500 ms after start, the listener gets the file and 3500.
        if (listener != null && file.exists()) {
            listener.onRecorded(file, System.currentTimeMillis() - start);
        }
    }
}
