/*
 * Handles one picture at a time: takePicture starts autofocus through the inherited module,
 * onFocusResult chooses between shooting and refocusing, and onPictureData passes the JPEG bytes
 * to the UI thread, where showPicture decodes a scaled bitmap and puts the panel into photo mode.
 * While pictureData is set, the take button keeps the picture, saving the file, recording its path
 * and queuing one location record, and the retake button drops it. cameraReady, set when the
 * camera reports ready and cleared on pause, and busy, set from a take until its picture arrives,
 * keep taps from starting a second capture.
 */
package cn.meldetro.uploadSdk;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.Toast;

import cn.meldetro.ctrl.module.RqUploadLocation;
import cn.meldetro.mix.CameraActivity;
import cn.meldetro.mix.CameraPanel;
import cn.meldetro.mix.CameraParamsHelper;
import cn.meldetro.mix.CameraWindow;
import cn.meldetro.mix.LocationTracker;
import cn.meldetro.mix.MkxCore;
import cn.meldetro.mix.PreviewSizeChooser;
import cn.meldetro.mix.ViewAnimation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 名片拍照界面 (business-card camera). Take focuses and shoots; the picture then shows over the
 * preview, where next keeps it and retake drops it. Each kept card is saved as a JPEG and its
 * position is queued; the queue is uploaded once a location fix is known after the screen closes.
 * The result is RESULT_OK with {@link #EXTRA_PATHS} when at least one card was kept.
 * <p>
 * The host declares this activity and holds the CAMERA, ACCESS_FINE_LOCATION and INTERNET
 * permissions, and sets {@link MkxCore#serverUrl} for the upload.
 */
public class MkxActivityCamera extends CameraActivity implements View.OnClickListener {
    /** Result extra: ArrayList&lt;String&gt; of the saved card pictures, in the order taken. */
    public static final String EXTRA_PATHS = "paths";

    /**
     * Focus attempts that may fail before the picture is shot anyway.
     */
    private static final int MAX_FOCUS_TRIES = 3;

    public CameraWindow drWindow;

    private CameraPanel panel;

    private PreviewSizeChooser sizeChooser;

    private LocationTracker locationTracker;

    private boolean cameraReady;

    private boolean busy;

    /**
     * Counted by onFocusResult and reset on each take.
     */
    private int focusTries;

    /**
     * Bytes of the picture on screen; while set, the take button keeps it instead of shooting.
     */
    private byte[] pictureData;

    /**
     * Bitmap shown in the preview image, recycled when replaced and on destroy.
     */
    private Bitmap pictureBitmap;

    /**
     * The same list goes into the result after every save, so the result always lists all cards
     * kept so far.
     */
    private ArrayList<String> savedPaths = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        drWindow = new CameraWindow(this);
        setContentView(drWindow.getRootLayout());
        mSurfaceView = drWindow.getSurfaceView();
        mSurfaceView.getHolder().addCallback(this);

        panel = new CameraPanel(this);
        sizeChooser = new PreviewSizeChooser(this);
        drWindow.getTakeButton().setOnClickListener(this);
        drWindow.getCloseButton().setOnClickListener(this);
        drWindow.getRetakeButton().setOnClickListener(this);

        // Starts looking for a fix now, so one is likely known when the screen closes
        locationTracker = new LocationTracker(new MkxCore(getApplicationContext()));
    }

    @Override
    protected void onPause() {
        // Cleared before pausing so a tap during the pause starts no capture.
        cameraReady = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // With records queued the tracker's timer is set instead of stopping the locator, so the
        // queue can still be sent after the screen closes.
        if (locationTracker.pendingLocations.queued.length > 0) {
            locationTracker.timer.set(0, true);
        } else {
            locationTracker.locator.stop();
        }
        drWindow.recycleBitmaps();
        if (pictureBitmap != null) {
            pictureBitmap.recycle();
            pictureBitmap = null;
        }
    }

    @Override
    public void onClick(View view) {
        if (view == drWindow.getTakeButton()) {
            if (pictureData != null) {
                keepPicture();
            } else {
                takePicture();
            }
        } else if (view == drWindow.getRetakeButton()) {
            dropPicture();
        } else if (view == drWindow.getCloseButton()) {
            requestClose();
        }
    }

    private void takePicture() {
        if (!cameraReady || busy) {
            return;
        }
        busy = true;
        focusTries = 0;
        // Not ready until the focus or picture callback, so a close waits for it
        muDestroyCamera.setReady(false);
        moduleAutoFocus.executeTask();
    }

    private void keepPicture() {
        File dir = new File(getFilesDir(), "mkx");
        File file = new File(dir, "card_" + System.currentTimeMillis() + ".jpg");
        OutputStream out = null;
        try {
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("Cannot create " + dir);
            }
            out = new FileOutputStream(file);
            out.write(pictureData);
        } catch (IOException e) {
            // The picture stays on screen, so the user can press next again or retake.
            Toast.makeText(this, "Could not save the card picture", Toast.LENGTH_LONG).show();
            return;
        } finally {
            MkxCore.closeOutput(out);
        }

        savedPaths.add(file.getAbsolutePath());
        // One record per saved card.
        locationTracker.pendingLocations.add(new RqUploadLocation());
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_PATHS, savedPaths));
        dropPicture();
    }

    private void dropPicture() {
        pictureData = null;
        panel.setPreviewVisible(false, false);
        panel.setPhotoMode(false);
    }

    private void showPicture(byte[] data) {
        // Cleared even for empty data, so the next take is not blocked.
        busy = false;
        if (data == null || data.length == 0) {
            return;
        }
        pictureData = data;

        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the picture's size, without decoding pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int maxWidth = getResources().getDisplayMetrics().widthPixels;
        options.inSampleSize = 1;
        // Doubles the sample size while half the current decoded width still reaches the screen
        // width; e.g. 4000 px on a 1920 px screen: 4000/2 = 2000 ≥ 1920 gives 2, 4000/4 = 1000
        // stops, so the bitmap is 2000 px wide. A zero screen width would loop for ever, hence the
        // check.
        while (maxWidth > 0 && options.outWidth / (options.inSampleSize * 2) >= maxWidth) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);

        ImageView previewImage = drWindow.getPreviewImage();
        previewImage.setImageBitmap(bitmap);
        if (pictureBitmap != null) {
            pictureBitmap.recycle();
        }
        pictureBitmap = bitmap;

        panel.setPreviewVisible(true, false);
        panel.setPhotoMode(true);
    }

    /*****                  <CameraActivity>                *****/

    @Override
    protected void applyCameraParams(CameraParamsHelper params) {
        Camera.Parameters parameters = params.getCameraParameters();
        if (parameters == null) {
            return;
        }
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Long side first, short side second, as the screen is landscape.
        sizeChooser.configure(parameters, Math.max(metrics.widthPixels, metrics.heightPixels),
                Math.min(metrics.widthPixels, metrics.heightPixels));

        List<String> focusModes = parameters.getSupportedFocusModes();
        // Auto focus is chosen only where supported; otherwise the mode is left as the camera has
        // it.
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        parameters.setPictureFormat(ImageFormat.JPEG);
        params.setCameraParameters(parameters);
    }

    // 1: shoot, 2: focus again; a failed focus is retried a few times, then shot anyway
    @Override
    protected int onFocusResult(boolean success) {
        // E.g. three failed focuses: tries go to 1 and 2 (refocus), then 3 reaches the limit and
        // the picture is shot.
        return success || ++focusTries >= MAX_FOCUS_TRIES ? 1 : 2;
    }

    @Override
    protected void onCameraReady() {
        cameraReady = true;
        // Also ends any take that was waiting, so a camera restart does not leave taps blocked.
        busy = false;
        // The doors cover the screen until the first preview, then slide apart
        View doorLeft = drWindow.getDoorLeft();
        View doorRight = drWindow.getDoorRight();
        // The doors are visible only before the first ready; the animations hide them at the end,
        // so later ready calls skip this.
        if (doorLeft.getVisibility() == View.VISIBLE) {
            Animation left = MkxCore.createTranslateAnimation(0.0F, -1.0F, 250);
            Animation right = MkxCore.createTranslateAnimation(0.0F, 1.0F, 250);
            new ViewAnimation(false).animate(doorLeft, left, left).start();
            new ViewAnimation(false).animate(doorRight, right, right).start();
        }
    }

    @Override
    protected void onIdleTimeout() {
        finish();
    }

    @Override
    protected void onFocusLocked() {
        camSound.updateSilentState();
    }

    @Override
    protected void onPictureData(final byte[] data) {
        // Views may only be changed on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showPicture(data);
            }
        });
    }

    /*****                  </CameraActivity>                *****/
}
