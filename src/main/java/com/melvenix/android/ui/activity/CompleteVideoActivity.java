/*
 * Previews a recorded video: the file path and a size label come from intent extras, and a mini
 * thumbnail with a play button sits over a SurfaceView. Each time the surface is created a
 * MediaPlayer is made and prepared for the file; it is released when the surface is destroyed or
 * the activity ends. Play, surface, back, retake, save and use taps go to separate listener
 * classes that receive this activity, and the back key pauses playback and shows retakeDialog.
 * PlaybackTimer counts the seconds down on the time label and reposts itself every second through
 * the shared handler until a removeCallbacks call stops it.
 */
package com.melvenix.android.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvenix.client.R;
import com.melvenix.android.util.AppConfig;

import java.io.File;
import java.io.IOException;

/**
 * 
 *  视频播放
 * 
 */
public class CompleteVideoActivity extends Activity implements SurfaceHolder.Callback {

	private SurfaceView mSurfaceView;
	private SurfaceHolder mSurfaceHolder;
	private ImageButton changeCameraButton;
	private ImageButton lightButton;

	/**
	 * Seconds left on the countdown label: set from the duration in whole seconds when the player
	 * is prepared, and reduced by one on each PlaybackTimer tick.
	 */
	int count = 0;

	MediaPlayer mediaPlayer;
	
	ImageView thumbnailView;
	ImageView playButton;
	private ImageView rephotographButton;
	private TextView videoSizeView;
	TextView videoTimeView;
	
	
	String videoPath;
	String totalTime = "";
	String videoSize = "";
	String currentTime = "";
	
	boolean isPaused = false;

	AlertDialog retakeDialog;
	AlertDialog confirmDialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.act_complete_video);

		// Creates AppConfig.VIDEO_DIR, with any parents, when it is absent or is not a directory.
		File destDir = new File(AppConfig.VIDEO_DIR);
        if (!destDir.exists() || !destDir.isDirectory()) {
            destDir.mkdirs();
        }

		// getExtras returns null when the intent carries no extras, so the launching intent must
		// supply THE_PATH_OF_VIDEO and THE_SIZE_OF_VIDEO; the path feeds both the thumbnail and
		// the player.
		Bundle extras = getIntent().getExtras();
		videoPath = extras.getString("THE_PATH_OF_VIDEO");
		videoSize = extras.getString("THE_SIZE_OF_VIDEO");

		initViews();//初始化控件
		
		// showThumbnail needs videoPath and thumbnailView, so it runs after the extras are read
		// and initViews has run.
		showThumbnail();//显示缩略图
		
		videoSizeView.setText(videoSize);

		mSurfaceHolder = mSurfaceView.getHolder();
		mSurfaceHolder.addCallback(this);
		mSurfaceHolder.setFixedSize(240, 320);
		mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		
		playButton.setOnClickListener(new VideoPlayClickListener(this));
		mSurfaceView.setOnClickListener(new VideoSurfaceClickListener(this));
		
		retakeDialog = new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.tip)).setMessage(getResources().getString(R.string.return_shot_video))
                .setNegativeButton(getResources().getString(R.string.cancel), new RetakeCancelListener(this)).setPositiveButton(getResources().getString(R.string.sure), new RetakeConfirmListener(this))
                .create();
		
		findViewById(R.id.back_btn).setOnClickListener(new VideoBackClickListener(this));
		rephotographButton.setOnClickListener(new RephotographClickListener(this));
		findViewById(R.id.video_save).setOnClickListener(new VideoSaveClickListener(this));// 保存视频
		findViewById(R.id.video_use).setOnClickListener(new VideoUseClickListener(this));// 使用视频

	}

	public void initViews() {
		// The camera switch and light buttons from the layout are shown disabled, since this
		// screen only plays video back.
		changeCameraButton = (ImageButton) findViewById(R.id.change_camera);
		changeCameraButton.setEnabled(false);

		lightButton = (ImageButton) findViewById(R.id.light_forbitten);
		lightButton.setEnabled(false);

		videoSizeView = (TextView) findViewById(R.id.videoSize);
		videoTimeView = (TextView) findViewById(R.id.videoTime);
		
		mSurfaceView = (SurfaceView) findViewById(R.id.surface_play);
		thumbnailView = (ImageView) findViewById(R.id.video_thumbNail);
		thumbnailView.setVisibility(ImageView.VISIBLE);
		playButton = (ImageView) findViewById(R.id.play_video);
		playButton.setVisibility(ImageView.VISIBLE);
		
		rephotographButton = (ImageView) findViewById(R.id.rephotograph);

	}
	
	public void showThumbnail(){
		// createVideoThumbnail returns null when no frame can be read, and setImageBitmap(null)
		// then leaves the view empty.
		Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MINI_KIND);
		thumbnailView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		thumbnailView.setImageBitmap(bitmap);
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// If the video is playing, back pauses it and stops the countdown before retakeDialog is
		// shown.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mediaPlayer.isPlaying()) {
				playButton.setVisibility(ImageView.VISIBLE);
				mediaPlayer.pause();
				handler.removeCallbacks(progressTicker);
			}
			retakeDialog.show();
		}
		return false;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		
		// A new player is made each time the surface is created. If setDataSource or prepare
		// fails, a stack trace is printed and playback controls are disabled until a later success.
		mediaPlayer = new MediaPlayer();
		mediaPlayer.reset();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		boolean prepared = false;
		try {
			mediaPlayer.setDataSource(videoPath);
			mediaPlayer.setDisplay(mSurfaceHolder);
			mediaPlayer.prepare();
			prepared = true;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (!prepared) {
			playButton.setEnabled(false);
			mSurfaceView.setEnabled(false);
			return;
		}
		playButton.setEnabled(true);
		mSurfaceView.setEnabled(true);

		totalTime = AppConfig.formatDuration(mediaPlayer, videoPath);//视频总时长
		videoTimeView.setText(totalTime);
		
		// Integer division drops the fraction: a 12,400 ms video gives a count of 12.
		count = mediaPlayer.getDuration()/1000;
		
		mediaPlayer.setOnCompletionListener(new VideoCompletionListener(this));
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

		// Playback is stopped and the countdown removed only while playing; releasePlayer then
		// frees the player and nulls the field, so the later release in onDestroy does nothing.
		if (null != mediaPlayer) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
				handler.removeCallbacks(progressTicker);
			}
		}
		releasePlayer();
	}

	@Override
	protected void onPause() {
		super.onPause();

		// The null check covers a pause after surfaceDestroyed has already released the player.
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			playButton.setVisibility(ImageView.VISIBLE);
			mediaPlayer.pause();
			handler.removeCallbacks(progressTicker);
		}
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		releasePlayer();
	}
	
	/**
	 * Nulling the field after release makes a second call do nothing and lets the null checks
	 * elsewhere see that there is no player.
	 */
	public void releasePlayer() {
		if (null != mediaPlayer) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, the main
	 * thread, so each tick can update views.
	 */
	Handler handler = new Handler();
	PlaybackTimer progressTicker = new PlaybackTimer();
	
	class PlaybackTimer implements Runnable {

		@Override
		public void run() {
			
			// Example: a count of 12 shows "0:12" and becomes 11, a count of 7 shows "0:07", and
			// at 0 the label shows "0:00" and the count stays at 0.
			if (count >= 10) {
				currentTime = "0:" + count--;
			} else if (count > 0) {
				currentTime = "0:0" + count--;
			} else {
				currentTime = "0:00";
			}
			
			videoTimeView.setText(currentTime);
			
			// The task reposts itself every second, even at zero; only the removeCallbacks calls
			// on pause, on back and on surface teardown end it.
			handler.postDelayed(progressTicker, 1000);
		}
	}
	
	
}
