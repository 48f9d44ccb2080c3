/*
 * Drives a full avatar change through the UI and checks each step against the server. It seeds
 * external storage with three generated PNGs in two folders, signs in, and walks from the account
 * screen through the folder grid, the photo grid and the crop screen. Each screen is started for a
 * result, and its starting intent is captured. The results are then handed back innermost first,
 * so the account screen receives the cropped file. Finally the stored URL must serve the cropped
 * bytes, and a tap must close the full-screen avatar.
 */
package com.evberio.clm.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.evberio.clm.AppDriver;
import com.evberio.clm.Gallery;
import com.evberio.clm.service.user.LoginUserUtils;
import com.evberio.clm.ui.me.activity.UserHeadBrowseActivity;
import com.evberio.clm.ui.photo.activity.ChoicePhotoActivity;
import com.evberio.clm.ui.photo.activity.CutPhotoActivity;
import com.evberio.clm.ui.photo.activity.PhotoActivity;
import com.junlebao.clm.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/** Changing the avatar: photo folders, a photo, the crop, the upload; then the avatar full screen. */
@RunWith(RobolectricTestRunner.class)
public class AvatarTest {

    /**
     * Created fresh before each test and stopped after it, so no signed-in state or server data
     * carries over between tests.
     */
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    /**
     * Writes a 600 by 400 solid blue PNG at full quality into the given folder of external storage
     * and returns the file. The folder is created first.
     */
    private static File picture(String folder, String name) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void newAvatarIsCroppedUploadedAndShown() throws Exception {
        // The folder scan reads external storage, so read permission and a mounted state are set
        // before the gallery is populated.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Two photos in DCIM/Camera and one in Pictures/Screenshots give two folders, and the
        // opened folder holds the two Camera photos.
        Gallery.show(picture("DCIM/Camera", "beach.png"), picture("DCIM/Camera", "park.png"),
                picture("Pictures/Screenshots", "shot.png"));
        Activity main = driver.signIn("alice", "alice123");
        Activity account = AccountScreens.meRow(driver, main, null);
        ListView rows = (ListView) account.findViewById(R.id.common_list);
        AccountScreens.rowWithText(rows, account.getString(R.string.me_item_header_title)).performClick();

        // A one-element array serves as an out slot for the intent that started the photo screen.
        // That intent is needed later to send this screen's result back.
        Intent[] toPhotos = new Intent[1];
        Activity photos = AccountScreens.nextForResult(driver, toPhotos);
        assertEquals(PhotoActivity.class, photos.getClass());
        GridView folders = (GridView) photos.findViewById(R.id.photo_folder_grid);
        AppDriver.waitFor(() -> folders.getAdapter() != null);
        assertEquals(2, folders.getAdapter().getCount());
        folders.performItemClick(null, 0, 0);
        Intent[] toChoice = new Intent[1];
        Activity choice = AccountScreens.nextForResult(driver, toChoice);
        assertEquals(ChoicePhotoActivity.class, choice.getClass());
        GridView grid = (GridView) choice.findViewById(R.id.gv_photo);
        assertEquals(2, grid.getAdapter().getCount());
        grid.performItemClick(null, 1, 1);
        Intent[] toCut = new Intent[1];
        Activity cut = AccountScreens.nextForResult(driver, toCut);
        assertEquals(CutPhotoActivity.class, cut.getClass());
        AccountScreens.menu(cut);

        // Results go back crop to choice to folders to account, the reverse of the order in which
        // the screens were opened.
        AccountScreens.returnResult(cut, choice, toCut[0]);
        AccountScreens.returnResult(choice, photos, toChoice[0]);
        AccountScreens.returnResult(photos, account, toPhotos[0]);
        // Services started by the returned result are run here. The wait below then polls until
        // the server record's photoPath is set.
        AccountScreens.runStartedServices();
        AppDriver.waitFor(() -> !"".equals(AccountScreens.user(driver, "alice").str("photoPath")));
        String url = AccountScreens.user(driver, "alice").str("photoPath");
        // The signed-in user cached by the app must pick up the same URL, not only the server
        // record.
        AppDriver.waitFor(() -> url.equals(LoginUserUtils.getLoginUser(account).getPhotoPath()));
        // The crop screen's result names the saved file in its "path" extra. The bytes served at
        // the stored URL must equal that file byte for byte.
        File saved = new File(shadowOf(cut).getResultIntent().getStringExtra("path"));
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(Files.readAllBytes(saved.toPath()), in.readAllBytes());
        }

        AppDriver.shown(main, R.id.item_my_icon).performClick();
        Activity head = driver.next();
        assertEquals(UserHeadBrowseActivity.class, head.getClass());
        View photo = head.findViewById(R.id.user_header_view);
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart make a single tap. Half a second of idle
        // time lets the viewer react before it is checked to be finishing.
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 50, 50, 0));
        AppDriver.idle(500);
        assertTrue(head.isFinishing());
    }
}
