/*
 * Base screen for a camera preview. Subclasses supply parameters and handle focus results and
 * picture bytes, while this class drives the camera through tasks queued on one worker thread.
 * Surface and lifecycle callbacks set flags on two helpers: the surface helper queues opening when
 * its onStateChanged gets true, and the destroy guard queues release the same way. Opening applies
 * parameters, attaches the SurfaceView holder and starts preview. A focus result of 1 queues a
 * shot whose bytes go to onPictureData before preview restarts. A task that throws releases the
 * camera and shows a busy dialog that finishes the activity.
 */
package cn.meldetro.mix;

import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 通用相机Activity，
 * 绑定SurfaceView，实现相机预览
 *
 */
public abstract class CameraActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PictureCallback,
        Camera.AutoFocusCallback {

    /**
     * Shared autofocus job; setFocusMode sets its mode, and it is requeued when a focus result
     * asks to focus again.
     */
    public AutoFocusTask moduleAutoFocus;

    /**
     * Built in onCreate, so it posts to the main thread's looper; it delays camera-open retries.
     */
    Handler handler;

    public SurfaceView mSurfaceView;
    /**
     * Written by the open and release tasks on the worker thread and by releaseCamera; null
     * whenever no camera is held.
     */
    Camera camera;
    public ShutterSoundHelper camSound;
    /**
     * A single worker thread, so queued camera tasks run one at a time in submission order, off
     * the UI thread.
     */
    ExecutorService executor;
    OpenCameraTask openTask;
    ReleaseCameraTask releaseTask;
    SurfaceReadyListener previewState;
    private StartPreviewTask startPreviewTask;
    private TakePictureTask takePictureTask;
    CameraParamsHelper cameraParams;

    /**
     * Time in ms of the first recorded close request; 0 means none has been recorded yet.
     */
    private long lastIdleTime;
    public CameraDestroyGuard muDestroyCamera;

    protected CameraActivity() {
        this.executor = Executors.newFixedThreadPool(1);
        this.lastIdleTime = 0L;
    }

    /**
     * Marks the camera closed and locks the guard, then fires onIdleTimeout only when more than
     * 5000 ms have passed since the recorded time. For example, a first call at t=10000 records
     * 10000 and returns, a call at 16000 sees a gap of 6000 > 5000 and times out, and a call at
     * 13000 does nothing and keeps 10000.
     */
    private void closeIfIdle() {
        this.previewState.setCameraOpen(false);
        this.muDestroyCamera.setLocked(true);
        long timestamp = System.currentTimeMillis();

        // A zero or future record is replaced, so a clock that went backwards restarts the window
        // instead of producing a negative gap.
        if (this.lastIdleTime == 0L || timestamp < this.lastIdleTime) {
            this.lastIdleTime = timestamp;
            return;
        }

        boolean delta = 5000L < timestamp - this.lastIdleTime;

        if (delta) {
            onIdleTimeout();
        }
    }

    /**
     * Exceptions are swallowed so callers can go on releasing the camera.
     */
    private void stopPreview() {
        if (this.camera != null) {
            try {
                this.camera.stopPreview();
            } catch (Exception e) {
            }
        }
    }

    /*****                  <abstract members>                *****/

    /**
     * 设置相机参数
     * @param params
     */
    protected abstract void applyCameraParams(CameraParamsHelper params);
    /**
     * Return 1 to take a picture or 2 to focus again; any other value ends the focus cycle.
     */
    protected abstract int onFocusResult(boolean success);
    protected abstract void onCameraReady();
    protected abstract void onIdleTimeout();
    protected abstract void onFocusLocked();
    protected abstract void onPictureData(byte[] data);

    /*****                  </abstract members>                *****/

    protected final void setFocusMode(String focusMode) {
        // Takes effect on the next autofocus run; null keeps the camera's current mode.
        this.moduleAutoFocus.focusMode = focusMode;
    }

    /**
     * Same idle-timeout path as the Back key.
     */
    protected final void requestClose() {
        closeIfIdle();
    }

    /**
     * 关闭相机，并显示一个“相机占用”的对话框
     */
    protected final void releaseCamera() {
        this.previewState.setCameraOpen(false);
        if (this.camera != null) {
            stopPreview();
            try {
                this.camera.release();
            } catch (Exception e) {
            }
            this.camera = null;
        }
        // The dialog is shown through runOnUiThread because this method is also called from
        // worker-thread tasks.
        this.runOnUiThread(new CameraBusyDialog(this));
    }

    /**
     * Failures are ignored and leave the preview stopped.
     */
    final void startPreview() {
        if (this.camera != null) {
            try {
                this.camera.startPreview();
                return;
            } catch (Exception e) {
            }
        }
    }

    @Override
    public final void onAutoFocus(boolean success, Camera camera) {
        // While the guard is locked (after pause, surface loss or a close request), focus results
        // are dropped.
        if (!this.muDestroyCamera.isLocked()) {
            // 1：对焦完成，拍照；2：重新对焦
            switch (onFocusResult(success)) {
                case 1:
                    this.onFocusLocked();
                    // onFocusLocked runs first on this callback's thread, then the shot is queued
                    // on the worker.
                    this.takePictureTask.executeTask();
                    return;
                case 2:
                    this.moduleAutoFocus.executeTask();
                    return;
            }
        }

        // Reached when the guard is locked or the result is neither 1 nor 2; it marks the guard
        // ready again.
        this.muDestroyCamera.setReady(true);
    }

    @Override
    public void onBackPressed() {
        closeIfIdle();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Every helper is built here, so no callback may run before onCreate.
        super.onCreate(savedInstanceState);

        this.handler = new Handler();
        this.previewState = new SurfaceReadyListener(this);
        this.muDestroyCamera = new CameraDestroyGuard(this);
        this.openTask = new OpenCameraTask(this);
        this.releaseTask = new ReleaseCameraTask(this);
        this.moduleAutoFocus = new AutoFocusTask(this);
        this.takePictureTask = new TakePictureTask(this);
        this.startPreviewTask = new StartPreviewTask(this);
        this.cameraParams = new CameraParamsHelper(this);
        this.camSound = new ShutterSoundHelper(this);
    }

    @Override
    protected void onDestroy() {
        // Queued camera tasks still run; the worker thread ends once they finish.
        this.executor.shutdown();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 27 skips the default handling and returns false; all other keys go to the
        // superclass.
        boolean result = false;
        switch (keyCode) {
            case 27:
                break;
            default:
                return super.onKeyDown(keyCode, event);

        }
        return result;
    }

    @Override
    protected void onPause() {
        // Locking the guard makes pending focus and picture callbacks drop their results.
        this.previewState.setLocked(false);
        this.muDestroyCamera.setLocked(true);
        super.onPause();
    }

    @Override
    public final void onPictureTaken(byte[] data, Camera camera) {
        // A picture that arrives after a pause or close is discarded.
        if (this.muDestroyCamera.isLocked()) {
            this.muDestroyCamera.setReady(true);
            return;
        } else {
            onPictureData(data);
            // Preview restart is queued because the camera stops preview after a capture.
            this.startPreviewTask.executeTask();
            this.muDestroyCamera.setReady(true);
            return;
        }
    }

    @Override
    protected void onResume() {
        this.previewState.setLocked(true);
        super.onResume();
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Size and format changes are ignored; the preview keeps the setup applied at open.
        return;
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        this.previewState.setReady(true);
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        this.previewState.setReady(false);
        // Locking here stops late callbacks from using a camera whose surface is gone.
        this.muDestroyCamera.setLocked(true);
    }
}
