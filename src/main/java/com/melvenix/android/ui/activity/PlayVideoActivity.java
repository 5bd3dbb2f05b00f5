/*
 * onCreate builds the views through initViews, which decides what gets played. When the file's
 * head, read by VideoFileUtils.readHead, equals StringEncoder's encoding of the package name, or
 * failing that of "temp", a copy is written next to the file and that copy is played. The
 * MediaPlayer is created, prepared and started in surfaceCreated and released in surfaceDestroyed,
 * so playback lasts as long as the surface. The countdown is one Runnable reposted every second on
 * a Handler and stopped together with the surface; the end of playback and back both finish the
 * activity.
 */
package com.melvenix.android.ui.activity;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvenix.android.util.AppConfig;
import com.melvenix.android.util.StringEncoder;
import com.melvenix.android.util.VideoFileUtils;
import com.melvenix.client.R;

import java.io.File;
import java.io.IOException;

/**
 * Plays a local video. Taps switch between fullscreen and a layout that shows size and time. The
 * countdown label runs down the remaining seconds, and any temporary copy is deleted when the
 * activity is destroyed.
 */
public class PlayVideoActivity extends Activity implements SurfaceHolder.Callback {

    private String videoPath;
    private MediaPlayer mediaPlayer;
    private SurfaceView mSurfaceView;
    private SurfaceHolder mSurfaceHolder;
    private TextView sizeText;
    private TextView timeText;
    private String currentTime = "";
    private ImageView backButton;
    private RelativeLayout surfaceLayout;
    private RelativeLayout fullscreenLayout;
    boolean autoPlay = true;
    /**
     * Starts false. The toggleFullscreen call in onCreate flips it, so the video opens full
     * screen.
     */
    boolean fullscreen = false;
    Handler handler = new Handler();
    /**
     * A single shared instance, so removeCallbacks in surfaceDestroyed removes exactly what was
     * posted.
     */
    CountdownTask countdownTask = new CountdownTask();
    /**
     * Remaining whole seconds, set from getDuration()/1000. Example: 75500 ms gives 75.
     */
    int count = 0;
    /**
     * True when a copy is made. videoPath then names the copy, and onDestroy deletes it.
     */
    private boolean isTempCopy = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.act_play_video);
        initViews();
        mSurfaceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFullscreen();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Called once at startup, so the first state is full screen with the labels and back
        // button hidden.
        toggleFullscreen();
    }

    /**
     * Swaps the surface between the two containers' layout params. In full screen the labels are
     * INVISIBLE and keep their space, while the back button is GONE.
     */
    public void toggleFullscreen() {
        if (!fullscreen) {
            mSurfaceView.setLayoutParams(fullscreenLayout.getLayoutParams());
            fullscreen = true;
            sizeText.setVisibility(View.INVISIBLE);
            timeText.setVisibility(View.INVISIBLE);
            backButton.setVisibility(View.GONE);
        } else {
            mSurfaceView.setLayoutParams(surfaceLayout.getLayoutParams());
            fullscreen = false;
            sizeText.setVisibility(View.VISIBLE);
            timeText.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.VISIBLE);
        }
    }

    public void initViews() {
        String path = this.getIntent().getStringExtra("source");
        // Set whenever the package-name check fails. It matters only when the "temp" check then
        // succeeds, where it selects that header's length for the copy.
        boolean isWYWideo = false;

        // Reads as much of the file's head as the encoded package name is long and compares it
        // with that encoding.
        isTempCopy = VideoFileUtils.readHead(path, StringEncoder.encode(getPackageName()).length())
                .equals(StringEncoder.encode(getPackageName()));

        if (!isTempCopy) {
            isWYWideo = true;
            isTempCopy = VideoFileUtils.readHead(path, StringEncoder.encode("temp").length())
                    .equals(StringEncoder.encode("temp"));
        }

        if (isTempCopy) {
            int dot = path.lastIndexOf(".");
            // Example: "/a/v.mp4" becomes "/a/vcopy.mp4". A path with no dot after index 0 gets
            // "copy" appended.
            if (dot > 0) {
                videoPath = path.substring(0, dot) + "copy"
                        + path.substring(dot, path.length());
            } else {
                videoPath = path + "copy";
            }
            // copyFile gets the encoded length of whichever header matched.
            try {
                if (isWYWideo)
                    VideoFileUtils.copyFile(path, videoPath, 2, StringEncoder.encode("temp").length());
                else
                    VideoFileUtils.copyFile(path, videoPath, 2, StringEncoder.encode(getPackageName()).length());

            } catch (Exception e) {
                // A failed copy is printed and the screen closes without playing.
                e.printStackTrace();
                finish();
            }
        } else {
            videoPath = path;
        }
        sizeText = (TextView) findViewById(R.id.size_text);
        timeText = (TextView) findViewById(R.id.time_text);
        backButton = (ImageView) findViewById(R.id.back_to_timeline);
        mSurfaceView = (SurfaceView) findViewById(R.id.play_surfaceView);
        surfaceLayout = (RelativeLayout) findViewById(R.id.surface_layout);
        fullscreenLayout = (RelativeLayout) findViewById(R.id.ac_layout);
        mSurfaceHolder = mSurfaceView.getHolder();
        // Registering the callback defers player setup to surfaceCreated.
        mSurfaceHolder.addCallback(this);
        mSurfaceHolder.setFixedSize(240, 320);
        mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // 初始化mediaPlayer
        mediaPlayer = new MediaPlayer();
        mediaPlayer.reset();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            // Any failure during setup prints the error and finishes before start, so no countdown
            // is posted.
            mediaPlayer.setDataSource(videoPath);
            mediaPlayer.setDisplay(mSurfaceHolder);
            mediaPlayer.prepare();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            finish();
            return;
        } catch (IllegalStateException e) {
            e.printStackTrace();
            finish();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            finish();
            return;
        }

        // The time label first shows the full duration and is then overwritten by the countdown
        // every second.
        String duration = AppConfig.getDurationText(mediaPlayer, videoPath);
        String size = AppConfig.getFileSizeText(videoPath);
        timeText.setText(duration);
        sizeText.setText(size);
        count = mediaPlayer.getDuration() / 1000;
        try {
            mediaPlayer.start();
            // The first tick runs at once, and each run then reposts itself after 1000 ms.
            handler.post(countdownTask);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Completion ends the activity, which also tears down the surface and deletes any copy.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                finish();
            }
        });
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // 停止倒计时，避免重复投递
        handler.removeCallbacks(countdownTask);
        // stop runs only while playing, but releasePlayer always runs.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        releasePlayer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a temporary copy is removed, when the activity is destroyed.
        if (isTempCopy) {
            File file = new File(videoPath);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                PlayVideoActivity.this.finish();
                break;
            default:
                break;
        }
        // Returns false for every key, after finishing on back.
        return false;
    }

    /*
     * 释放资源
     */
    public void releasePlayer() {
        // The null check makes a second call do nothing once the player is released.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }

    }

    class CountdownTask implements Runnable {
        @Override
        public void run() {

            // Example: count 75 shows 0:75 and then 74; count 7 shows 0:07. At 0 the label stays
            // 0:00 while the task keeps reposting, and 60 or more seconds are printed as plain
            // seconds after "0:".
            if (count >= 10) {
                currentTime = "0:" + (count--);
            } else if (count > 0) {
                currentTime = "0:0" + (count--);
            } else {
                currentTime = "0:00";
            }
            timeText.setText(currentTime);
            // Keeps reposting every second until surfaceDestroyed removes it.
            handler.postDelayed(countdownTask, 1000);
        }
    }
}
