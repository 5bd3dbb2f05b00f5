/*
 * Records a camera video of up to 30 seconds and hands it to CompleteVideoActivity, then passes
 * that screen's result back to this activity's caller. onCreate builds a CameraRecorder bound to
 * the SurfaceView, and the surface callbacks drive it: surfaceCreated opens the camera,
 * surfaceChanged resets orientation and controls, and surfaceDestroyed releases it. Clicks go to
 * listener objects that receive the activity. While recording, RecordTimer re-posts itself on the
 * Handler once a second, updating count and currentTime. The recording, count, outVideoPath,
 * currentTime and videoSize fields are shared by the timer, onPause, the back key and the result
 * handling.
 */
package com.melvenix.android.ui.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melvenix.android.domain.CameraRecorder;
import com.melvenix.android.util.AppConfig;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.client.R;

import java.io.File;

@TargetApi(10)
public class MakeVideoActivity extends Activity implements SurfaceHolder.Callback{

	ImageButton changeCameraButton;
	ImageView takePhotoButton,backHintView,lightButton;
	TextView hintText;
	private TextView timeCountText;
	private TextView timeText;
	ImageView redCircleView;
	
	/**
	 * True while a recording is running; onPause uses it to discard the recording, and the back
	 * key is ignored while it is set.
	 */
	boolean recording = false;
 
	/**
	 * These three values become extras under the THE_*_OF_VIDEO keys; currentTime holds the
	 * elapsed time in the "0:ss" form built by RecordTimer.
	 */
	public String outVideoPath,currentTime,videoSize;
	private SurfaceView mSurfaceView;
	
	/**
	 * RecordTimer compares count with 30000 / 1000 = 30 seconds.
	 */
	private final int maxDurationInMs = 30000;//默认30s
	
	CameraRecorder cameraRecorder;
	
	int cameraNum = 0;
	
	AlertDialog exitDialog = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.act_make_video);
		
		initViews();
		
		// The video directory is created before recording starts; the result of mkdirs is not
		// checked.
		File file = new File(AppConfig.VIDEO_DIR_PATH);

		if (!file.exists() || !file.isDirectory()) {
            file.mkdirs();
		}
		
		cameraRecorder = new CameraRecorder();
		cameraNum = cameraRecorder.initCameraNums();
		
		cameraRecorder.setSurfaceView(mSurfaceView);
		// The activity is passed as the SurfaceHolder.Callback, so its surface methods below open,
		// reorient and release the camera.
		cameraRecorder.setSurfaceHolder(this);
		
		changeCameraButton.setOnClickListener(new ChangeCameraListener(this));
		backHintView.setOnClickListener(new BackHintListener(this));
		lightButton.setOnClickListener(new LightButtonListener(this));
		takePhotoButton.setOnClickListener(new TakePhotoListener(this));
		
	}
	
	AlphaAnimation blinkAnimation = null;
	
	/**开始视频动画**/
	
	final void startBlinkAnimation(ImageView view) {  
        blinkAnimation = new AlphaAnimation(0, 1);  
        blinkAnimation.setDuration(600);  
        blinkAnimation.setRepeatCount(Animation.INFINITE);  
        blinkAnimation.setRepeatMode(Animation.REVERSE);  
        view.setAnimation(blinkAnimation);  
        blinkAnimation.reset();  
        blinkAnimation.start();  
  
    }
    
	public void initViews(){
		mSurfaceView = (SurfaceView) this.findViewById(R.id.surface_camera);
        timeText = (TextView) this.findViewById(R.id.time_text);
        hintText = (TextView) this.findViewById(R.id.hint_text);
        redCircleView = (ImageView) this.findViewById(R.id.recorder_redcircle);
        changeCameraButton=(ImageButton)findViewById(R.id.change_camera);
        changeCameraButton.setVisibility(View.VISIBLE);
        backHintView=(ImageView)findViewById(R.id.back_hint);
        lightButton=(ImageView)findViewById(R.id.light_forbitten);
        takePhotoButton=(ImageView)findViewById(R.id.take_photo);
        timeCountText = (TextView)findViewById(R.id.timeCnt_text);
	}
	final Intent createCompleteVideoIntent(){
		Intent intent = new Intent();
		intent.setClass(MakeVideoActivity.this, CompleteVideoActivity.class);
		intent.putExtra("THE_PATH_OF_VIDEO", outVideoPath);
		intent.putExtra("THE_TIME_OF_VIDEO", currentTime);
		intent.putExtra("THE_SIZE_OF_VIDEO", videoSize);
		return intent;
	}
	
	/**
	 * If stopping or reading the size throws, the partial file is deleted and the activity closes;
	 * videoSize then keeps its earlier value.
	 */
	public void stopAndSaveVideo(){
		
		 try {	
					 //停止录像
					 cameraRecorder.stopVideoRecording();
					 
					 //录像完成后得到文件SIZE
					 videoSize = AppConfig.getFileSize(outVideoPath);
					 
		  } catch (Exception e) {
			  //录制异常, 删除录制生成的非法视频文件
			  AppConfig.deleteFile(outVideoPath);
			  finish();
		  }
		  
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
			resetPreview();
	}
	
	/**
	 * Restores the idle state: camera switch and light buttons enabled, timer text cleared,
	 * recording false. An orientation failure is only logged.
	 */
	private void resetPreview(){
		changeCameraButton.setEnabled(true);
		lightButton.setEnabled(true);
		timeText.setText("");
		
		try {
			cameraRecorder.surfaceHandler.setDisplayOrientation();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		recording = false;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		openCameraPreview();
	}
	
	/**
	 * If initCamera throws, a toast is shown and the activity finishes, and isOpen stays false, so
	 * the light button is hidden as it is when initCamera returns false.
	 */
	private void openCameraPreview(){
		boolean isOpen =false;
		try {
			isOpen = cameraRecorder.initCamera();
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtils.showToast(getApplicationContext(), getResources()
					.getString(R.string.camera_cannot_use), Toast.LENGTH_LONG);
			finish();
		}
		if (isOpen) {
			lightButton.setBackgroundResource(R.drawable.status_btn_onlight_normal);
		}else {
			lightButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The recorder is released before the camera is closed.
		cameraRecorder.releaseMediaRecorder();
		cameraRecorder.closeCamera();
	}

    @Override
	protected void onPause() {
		super.onPause();
		cameraRecorder.stopPreview();
		
		// A recording cut short by leaving the screen is stopped, its timer removed, and its file
		// deleted rather than kept.
		if (recording) {
			stopAndSaveVideo();
			recording = false;
			handler.removeCallbacks(recordTimer);
			timeText.setText("");
			
			/*退到后台时中止录制并删除视频文件*/
			AppConfig.deleteFile(outVideoPath);
			
		}
	}
	
    @Override  
    protected void onDestroy() {  
        super.onDestroy();  
        cameraRecorder.releaseMediaRecorder();
		cameraRecorder.closeCamera();
    } 

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The exit dialog is dismissed first; returning true while recording consumes the key so
		// back does nothing until recording stops.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			if (exitDialog!=null &&exitDialog.isShowing()) {
				exitDialog.dismiss();
			}
			
			if (recording) {
				return true;
			}
			
			finish();
		}
		return false;
	}
	
    /**
     * Seconds elapsed in the current recording, incremented once per timer tick.
     */
    int count = 0;
    
    /**
     * Created on the main thread, so RecordTimer runs there and may update views directly.
     */
    Handler handler = new Handler();
    
    RecordTimer recordTimer = new RecordTimer();
	
	class RecordTimer implements Runnable{

		@Override
		public void run() {
			//视频录制超过指定时间则停止录制
			if (count >= 10) {	
				
				// Once count reaches 30, recording stops, "0:30" is shown, and count moves to 31.
				if(count >= maxDurationInMs/1000){
					stopAndSaveVideo();
					currentTime="0:"+(count++);
					timeText.setText(currentTime);
					timeCountText.setText("");
					
					recording = false;
					// Removing callbacks plus the return below skips the re-post at the end of
					// run, so the timer stops here.
					handler.removeCallbacks(recordTimer);
					/*
					 * 1.更新录制按钮--点亮
					 * 2.更新录制圆环--停止
					 * 3.更新文本--点击录制
					 */
					
					takePhotoButton.setBackgroundResource(R.drawable.status_btn_record_normal);
					blinkAnimation.cancel();
					redCircleView.setAnimation(null);
					redCircleView.setVisibility(View.VISIBLE);
					backHintView.setEnabled(true);
					hintText.setText(getResources().getString(R.string.press_button_record));
					
					Intent intent = createCompleteVideoIntent();
					// Request code 36 is matched in onActivityResult.
					startActivityForResult(intent, 36);
					
					return;
				
				}else{
					currentTime = "0:"+count;
					
					// 5*5 = 25, so from second 25 to 29 the remaining time is shown; e.g. count 27
					// shows 30 - 27 = 3 seconds left.
					if (count>=5*5) {
						timeCountText.setText(getResources().getString(R.string.left)+
								(30-count)+getResources().getString(R.string.second));
					}
					
					count++;
				}
				
				
			}else { //时间在9秒之内
				
				// At the third tick (count 2) the record button is enabled and given its
				// pressed-state background.
				if (count == 2) {
					takePhotoButton.setEnabled(true);
					takePhotoButton.setBackgroundResource(R.drawable.status_btn_record_press);
				}
				
				// Under 10 seconds a zero is padded in: count 7 shows "0:07" and count becomes 8.
				currentTime = "0:0"+(count++);
			}
			
			timeText.setText(currentTime);
				// Each tick schedules the next one 1000 ms later.
				handler.postDelayed(recordTimer, 1000);
			
		}
		
	}
	
	AlertDialog confirmDialog = null;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both request and result code must be 36; the recording is then returned to the caller
		// with RESULT_OK.
		if (requestCode == 36
				&& resultCode == 36) {
			Intent intent = new Intent();
			// Each value falls back to the extra of the same key in the returned data when the
			// local field is null.
			String retOutVideoPath = outVideoPath == null?data.getStringExtra("THE_PATH_OF_VIDEO"):outVideoPath;
			intent.putExtra("THE_PATH_OF_VIDEO", retOutVideoPath);
			String retCurrentTime = currentTime == null?data.getStringExtra("THE_TIME_OF_VIDEO"):currentTime;
			intent.putExtra("THE_TIME_OF_VIDEO", retCurrentTime);
			String retVideoSize = videoSize == null?data.getStringExtra("THE_SIZE_OF_VIDEO"):videoSize;
			intent.putExtra("THE_SIZE_OF_VIDEO", retVideoSize);
			setResult(Activity.RESULT_OK,intent);
			finish();
		}else {
			// For any other result, such as leaving the completion screen another way, the camera
			// is reopened and the controls reset for a new recording.
			openCameraPreview();
			resetPreview();
		}
	}
}
