/*
 * Drives the library's camera screen and location upload the way the example host program does,
 * against a local location server that is started before each test and stopped after it. The
 * camera test opens the screen from a host activity, fakes the preview surface, autofocus and
 * shot, and checks that the kept picture's file holds exactly the bytes given to onPictureTaken.
 * The upload test queues one coordinate, simulates a GPS fix and waits for the server to record a
 * single upload carrying that fix.
 */
package cn.meldetro.mix;

import static com.evberio.clm.AppDriver.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.view.SurfaceHolder;
import android.view.View;

import cn.meldetro.ctrl.module.RqUploadLocation;
import cn.meldetro.example.CardCameraExample;
import cn.meldetro.stub.LocationServer;
import cn.meldetro.uploadSdk.MkxActivityCamera;

import com.evberio.clm.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** The library's jobs as the example host program drives them, against the location server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MkxJobsTest {
    private LocationServer server;

    @Before
    public void setUp() throws Exception {
        // A new server for each test means uploads from one test cannot reach another.
        server = new LocationServer(0);
        server.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void takePicture() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CardCameraExample.openCamera(host, server.getUrl());
        // Robolectric only records the intent the host started, so the camera activity is built by
        // hand from that intent.
        ActivityController<MkxActivityCamera> controller = Robolectric.buildActivity(MkxActivityCamera.class,
                shadowOf(host).getNextStartedActivityForResult().intent).setup();
        MkxActivityCamera screen = controller.get();
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(screen.mSurfaceView).getFakeSurfaceHolder();
        // The fake holder never creates a surface on its own, so each registered callback is told
        // that it exists, which lets the preview start.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // The doors slide apart once the preview runs
        waitFor(() -> screen.drWindow.getDoorLeft().getAnimation() != null);

        screen.drWindow.getTakeButton().performClick();
        // The screen is a CameraActivity, and its camera field holds the camera the screen opened,
        // whose shadow the test drives.
        Camera camera = ((CameraActivity) screen).camera;
        waitFor(() -> shadowOf(camera).hasRequestedAutoFocus());
        // Reporting a successful focus lets the shot go ahead, and settle then waits for the work
        // that this queues.
        shadowOf(camera).invokeAutoFocusCallback(true, camera);
        settle(screen);
        // Robolectric's camera shoots an empty JPEG; the picture a camera would give
        byte[] jpeg = jpeg();
        // These same bytes are compared with the saved file at the end.
        screen.onPictureTaken(jpeg, camera);
        settle(screen);
        assertEquals(View.VISIBLE, screen.drWindow.getPreviewImage().getVisibility());
        assertEquals(View.VISIBLE, screen.drWindow.getRetakeButton().getVisibility());

        screen.drWindow.getTakeButton().performClick(); // next: keeps the picture
        // Closing the screen ends it with the kept picture as its result, and the camera must be
        // released by then.
        screen.drWindow.getCloseButton().performClick();
        waitFor(screen::isFinishing);
        assertTrue(shadowOf(camera).isReleased());
        // Takes the activity through the rest of its lifecycle so it ends destroyed.
        controller.pause().stop().destroy();

        // The screen's result is read back through the host helper, as the host's onActivityResult
        // would do.
        List<String> paths = CardCameraExample.pictures(CardCameraExample.REQUEST_CARD,
                shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertEquals(1, paths.size());
        // The file must hold exactly the JPEG that was passed in, byte for byte.
        assertArrayEquals(jpeg, Files.readAllBytes(new File(paths.get(0)).toPath()));
    }

    @Test
    public void uploadLocation() {
        Context app = AppDriver.app();
        // Queues one coordinate and clears the queue flag, so the upload waits only for a location
        // fix.
        CardCameraExample.uploadLocation(app, server.getUrl());

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLongitude(116.397128);
        fix.setLatitude(39.916527);
        fix.setTime(System.currentTimeMillis());
        // The shadow location manager delivers the simulated fix to registered listeners, which
        // starts the upload.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);

        // The upload happens asynchronously, so the test waits for it instead of asserting at
        // once.
        waitFor(() -> server.getLocations().size() == 1);
        RqUploadLocation uploaded = server.getLocations().get(0);
        // A delta of 0 requires the coordinates to arrive exactly as the fix gave them.
        assertEquals(116.397128, uploaded.longitude, 0);
        assertEquals(39.916527, uploaded.latitude, 0);
    }

    /** Lets the camera's worker finish its queue and the main thread run what it posted. */
    private static void settle(CameraActivity screen) throws Exception {
        // Waiting on an empty task returns once the tasks queued before it have run; the second
        // round catches work that the main thread queued in between.
        for (int i = 0; i < 2; i++) {
            screen.executor.submit(() -> { }).get();
            AppDriver.idle(0);
        }
    }

    private static byte[] jpeg() {
        // Builds a small solid bitmap compressed to a real JPEG, so the bytes are valid image
        // data.
        Bitmap bitmap = Bitmap.createBitmap(50, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }
}
