/*
 * Exercises the Settings update check and the download of release 2's package, resumed from a
 * partial file. checkWithNewRelease runs two checks around a change to the server's store, so the
 * first reports that the app is current and the second opens the release dialog. partialDownload
 * then writes the first bytes of the real package to the temp file that the download resumes from.
 * Both tests call these in that order before tapping the dialog's right button, which starts the
 * download. An intact prefix must yield the full package and an install intent; a damaged prefix
 * must be thrown away with nothing installed.
 */
package com.evberio.clm.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.evberio.clm.AppDriver;
import com.junlebao.clm.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

import app.update.AppUpdateManager;

/** Checking for an update in Settings, then the package download, resumed and MD5-checked. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    /** Checks in Settings: nothing newer; then release 2 is published and offered. */
    private void checkWithNewRelease() {
        Activity main = driver.signIn("alice", "alice123");
        Activity more = AccountScreens.meRow(driver, main, main.getString(R.string.my_setting));
        ListView rows = (ListView) more.findViewById(R.id.common_list);
        AccountScreens.rowWithText(rows, more.getString(R.string.online_update)).performClick();
        AccountScreens.waitToast(more.getString(R.string.account_update_latest));

        // Release 2 is published only between the two clicks, so one sign-in covers both the
        // up-to-date answer and the new-release answer.
        driver.server.store().find("accountVersions", "fixId", 2).put("status", "P");
        AccountScreens.rowWithText(rows, more.getString(R.string.online_update)).performClick();
        AppDriver.waitFor(() -> AccountScreens.latestDialog() != null && AccountScreens.latestDialog().isShowing());
        assertEquals("Faster course downloads", ((TextView) AccountScreens.latestDialog()
                .findViewById(R.id.my_dialog_content)).getText().toString());
    }

    /** The first part of the package, left from an earlier download that was cut off. */
    private byte[] partialDownload(int length) throws Exception {
        byte[] apk;
        // Reads the whole package from the test server so the caller can compare it with what the
        // app ends up with.
        try (InputStream in = new URL(driver.server.baseUrl() + "files/clm-2.apk").openStream()) {
            apk = in.readAllBytes();
        }
        // The temp file sits beside the final ".apk" path, and both are built from upgradeDir; its
        // parent directory may not exist yet on a fresh device.
        File temp = new File(AppUpdateManager.upgradeDir + ".temp");
        temp.getParentFile().mkdirs();
        // Arrays.copyOf keeps bytes 0 to length minus one, so with 15000 the app should only need
        // to fetch from byte 15000 onward.
        Files.write(temp.toPath(), Arrays.copyOf(apk, length));
        return apk;
    }

    @Test
    public void newReleaseDownloadResumesAndInstalls() throws Exception {
        checkWithNewRelease();
        byte[] apk = partialDownload(15000);
        AccountScreens.latestDialog().findViewById(R.id.btn_right).performClick();
        AppDriver.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File installed = new File(AppUpdateManager.upgradeDir + ".apk");
        // Byte-for-byte equality shows that the kept 15000 bytes and the fetched rest were joined
        // in order.
        assertTrue(Arrays.equals(apk, Files.readAllBytes(installed.toPath())));
        assertFalse(new File(AppUpdateManager.upgradeDir + ".temp").exists());
    }

    @Test
    public void resumedDownloadWithADamagedStartFailsTheMd5Check() throws Exception {
        checkWithNewRelease();
        partialDownload(15000);
        File temp = new File(AppUpdateManager.upgradeDir + ".temp");
        byte[] damaged = Files.readAllBytes(temp.toPath());
        // Index 100 lies inside the 15000 kept bytes, so the fetched remainder cannot repair it
        // and the whole file no longer matches the release's MD5.
        damaged[100]++;
        Files.write(temp.toPath(), damaged);
        AccountScreens.latestDialog().findViewById(R.id.btn_right).performClick();
        // Only the rest was fetched, so the package is not the release's: it is discarded.
        AppDriver.waitFor(() -> !temp.exists());
        // Waits a little longer after the temp file goes, so that an install started late would
        // still be caught by the checks below.
        AppDriver.idle(100);
        assertFalse(new File(AppUpdateManager.upgradeDir + ".apk").exists());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
