package com.melvenix.android.domain;

import android.app.Activity;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;
import java.util.List;

/**
 * The camera of the video screen: shows its picture on a surface, switches between the cameras,
 * turns the light on and off, and records video with sound to a file.
 */
public class CameraRecorder {

    private Camera camera;
    private MediaRecorder mediaRecorder;
    private SurfaceView surfaceView;
    private int cameraCount;
    private int cameraId;
    private boolean lightOn;

    /** Turns the preview to the screen's orientation. */
    public final SurfaceHandler surfaceHandler = new SurfaceHandler();

    /** How many cameras the device has. */
    public int initCameraNums() {
        cameraCount = Camera.getNumberOfCameras();
        return cameraCount;
    }

    public void setSurfaceView(SurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    /** The screen that hears when the surface comes and goes. */
    public void setSurfaceHolder(SurfaceHolder.Callback callback) {
        SurfaceHolder holder = surfaceView.getHolder();
        holder.addCallback(callback);
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    /** Opens the current camera on the surface; true when its light can be used. */
    public boolean initCamera() throws IOException {
        closeCamera();
        camera = Camera.open(cameraId);
        camera.setPreviewDisplay(surfaceView.getHolder());
        surfaceHandler.setDisplayOrientation();
        camera.startPreview();
        Camera.Parameters parameters = camera.getParameters();
        List<String> modes = parameters == null ? null : parameters.getSupportedFlashModes();
        return modes != null && modes.contains(Camera.Parameters.FLASH_MODE_TORCH);
    }

    /** Moves to the next camera, when the device has more than one; true when it moved. */
    public boolean changeCamera() throws IOException {
        if (cameraCount < 2) {
            return false;
        }
        cameraId = (cameraId + 1) % cameraCount;
        lightOn = false;
        initCamera();
        return true;
    }

    /** Turns the light on or off; true when it is now on. */
    public boolean switchLight() {
        if (camera == null) {
            return false;
        }
        lightOn = !lightOn;
        Camera.Parameters parameters = camera.getParameters();
        parameters.setFlashMode(lightOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(parameters);
        return lightOn;
    }

    /** Starts recording video with sound to the file. */
    public void startVideoRecording(String path) throws IOException {
        if (camera == null) {
            initCamera();
        }
        camera.unlock();
        mediaRecorder = new MediaRecorder();
        mediaRecorder.setCamera(camera);
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mediaRecorder.setVideoSize(640, 480);
        mediaRecorder.setVideoEncodingBitRate(1024 * 1024);
        mediaRecorder.setOrientationHint(cameraId == 0 ? 90 : 270);
        mediaRecorder.setOutputFile(path);
        mediaRecorder.setPreviewDisplay(surfaceView.getHolder().getSurface());
        mediaRecorder.prepare();
        mediaRecorder.start();
    }

    /** Ends the recording and closes its file. */
    public void stopVideoRecording() {
        if (mediaRecorder != null) {
            mediaRecorder.stop();
            releaseMediaRecorder();
        }
    }

    public void releaseMediaRecorder() {
        if (mediaRecorder != null) {
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
            if (camera != null) {
                camera.lock();
            }
        }
    }

    public void stopPreview() {
        if (camera != null) {
            camera.stopPreview();
        }
    }

    public void closeCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /** Turns the camera's picture to the way the screen is held. */
    public class SurfaceHandler {

        public void setDisplayOrientation() {
            if (camera == null || !(surfaceView.getContext() instanceof Activity)) {
                return;
            }
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);
            int rotation = ((Activity) surfaceView.getContext()).getWindowManager().getDefaultDisplay().getRotation();
            int degrees = rotation == Surface.ROTATION_90 ? 90 : rotation == Surface.ROTATION_180 ? 180
                    : rotation == Surface.ROTATION_270 ? 270 : 0;
            int result = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                    ? (360 - (info.orientation + degrees) % 360) % 360
                    : (info.orientation - degrees + 360) % 360;
            camera.setDisplayOrientation(result);
        }
    }
}
