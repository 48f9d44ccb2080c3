package cn.meldetro.example;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.meldetro.ctrl.module.RqUploadLocation;
import cn.meldetro.mix.LocationTracker;
import cn.meldetro.mix.MkxCore;
import cn.meldetro.uploadSdk.MkxActivityCamera;

import java.util.ArrayList;
import java.util.List;

/**
 * Example: the part of a host program that uses the cn.meldetro library. It opens the card
 * camera screen, where the user takes a picture, and reads the kept pictures back; and it queues a
 * card coordinate, which the library uploads to its server with the next location fix. The host
 * declares MkxActivityCamera and holds the CAMERA, location and INTERNET permissions.
 */
public final class CardCameraExample {
    public static final int REQUEST_CARD = 1;

    /** Points the library at its server and opens the camera screen. */
    public static void openCamera(Activity host, String serverUrl) {
        MkxCore.serverUrl = serverUrl;
        host.startActivityForResult(new Intent(host, MkxActivityCamera.class), REQUEST_CARD);
    }

    /** Called from the host's onActivityResult: the pictures the user kept, oldest first. */
    public static List<String> pictures(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CARD || resultCode != Activity.RESULT_OK || data == null) {
            return new ArrayList<>();
        }
        return data.getStringArrayListExtra(MkxActivityCamera.EXTRA_PATHS);
    }

    /** Queues one coordinate; it is uploaded as soon as a location fix is known. */
    public static LocationTracker uploadLocation(Context context, String serverUrl) {
        MkxCore.serverUrl = serverUrl;
        LocationTracker tracker = new LocationTracker(new MkxCore(context));
        tracker.pendingLocations.add(new RqUploadLocation());
        // Nothing more to queue: the upload waits only for the fix now
        tracker.timer.set(0, true);
        return tracker;
    }
}
