/*
 * Tests the settings screen opened from the Me tab. Helpers sign in and open it, find a list row
 * by its title string, and press the right-hand button of the newest custom dialog. The tests
 * toggle the push and non-Wi-Fi switches and clear the image cache. They also change the password
 * and sign in again with it, send feedback, pick a server from the environment list, and sign out.
 * After each step they check the app's stored state, the server's store, or both.
 */
package com.evberio.clm.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.ListView;

import com.evberio.clm.AppDriver;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.user.LoginUserUtils;
import com.evberio.clm.ui.home.activity.ClmMainActivity;
import com.evberio.clm.ui.login.activity.LoginActivity;
import com.evberio.clm.ui.setting.activity.ChangePwdActivity;
import com.evberio.clm.ui.setting.activity.FeedbackActivity;
import com.evberio.clm.ui.setting.activity.MoreActivity;
import com.evberio.clm.ui.setting.activity.VersionActivity;
import com.evberio.imageloader.ImageLoaderManager;
import com.junlebao.clm.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import app.setting.AppSettings;
import stubserver.Store;

/** Settings from the Me tab: switches, cache, password, feedback, version, server, sign-out. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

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
     * Opens the Me row titled with the settings string, which must lead to MoreActivity.
     */
    private Activity settings() {
        Activity main = driver.signIn("alice", "alice123");
        Activity more = AccountScreens.meRow(driver, main, main.getString(R.string.my_setting));
        assertEquals(MoreActivity.class, more.getClass());
        return more;
    }

    private static View row(Activity more, int name) {
        return AccountScreens.rowWithText((ListView) more.findViewById(R.id.common_list), more.getString(name));
    }

    /**
     * Confirms through the right button, then idles 10 ms so work queued by the click can run
     * before the next check.
     */
    private static void confirm() {
        AccountScreens.latestDialog().findViewById(R.id.btn_right).performClick();
        AppDriver.idle(10);
    }

    @Test
    public void switchesCacheAndVersion() throws Exception {
        Activity more = settings();
        // A 5000-byte file is put in the image loader's photo cache so that clearing has something
        // observable to delete.
        File cached = new File(ImageLoaderManager.getInstance().getPhotoCache(), "cover.0");
        Files.write(cached.toPath(), new byte[5000]);
        AppSettings settings = AppSettings.getInstance(more);
        // Each switch is read before the click and must flip, whatever its starting value.
        boolean push = settings.isReceivePush();
        row(more, R.string.switch_push_title).findViewById(R.id.on_off).performClick();
        assertEquals(!push, settings.isReceivePush());
        // Toggling push also sets the "started" flag in the baidu_pushservice preferences to the
        // new value.
        boolean started = more.getSharedPreferences("baidu_pushservice", Context.MODE_PRIVATE)
                .getBoolean("started", false);
        assertEquals(!push, started);
        boolean wifi = settings.isWifi3gSwitch();
        row(more, R.string.switch_not_wifi_title).findViewById(R.id.on_off).performClick();
        assertEquals(!wifi, settings.isWifi3gSwitch());

        row(more, R.string.clear_cache_title).performClick();
        assertEquals(more.getString(R.string.warning_clear_cache), ((TextView) AccountScreens.latestDialog()
                .findViewById(R.id.my_dialog_content)).getText().toString());
        confirm();
        // The deletion completes later, so the test polls until the file is gone.
        AppDriver.waitFor(() -> !cached.exists());

        row(more, R.string.version_info).performClick();
        Activity version = driver.next();
        assertEquals(VersionActivity.class, version.getClass());
        assertTrue(AppDriver.visibleTexts(version).contains("1.0"));
    }

    @Test
    public void changedPasswordSignsOutAndSignsInAgain() {
        Activity more = settings();
        row(more, R.string.pwd_change_title).performClick();
        Activity change = driver.next();
        assertEquals(ChangePwdActivity.class, change.getClass());
        // The new and confirm entries differ (brand9 vs brand8), so the not-equal toast shows at
        // once. The wrong old password after that is reported by the server.
        AccountScreens.type(change, R.id.pwd_change_frist_et, "alice123");
        AccountScreens.type(change, R.id.pwd_change_second_et, "brand9");
        AccountScreens.type(change, R.id.pwd_change_three_et, "brand8");
        AccountScreens.tap(change, R.id.pwd_change_commit_btn);
        assertEquals(change.getString(R.string.pwd_reset_not_equals), AppDriver.lastToast());
        AccountScreens.type(change, R.id.pwd_change_frist_et, "wrong12");
        AccountScreens.type(change, R.id.pwd_change_three_et, "brand9");
        AccountScreens.tap(change, R.id.pwd_change_commit_btn);
        AccountScreens.waitToast("The old password is wrong");
        AccountScreens.type(change, R.id.pwd_change_frist_et, "alice123");
        AccountScreens.tap(change, R.id.pwd_change_commit_btn);
        AccountScreens.waitToast(change.getString(R.string.pwd_change_success));
        // The server now holds the new password, and the app's saved password is cleared.
        assertEquals("brand9", AccountScreens.user(driver, "alice").str("password"));
        assertEquals("", LoginUserUtils.getPassword(change));

        // Two seconds of idle time pass before waiting for the sign-in screen, by which point the
        // session must be gone.
        AppDriver.idle(2000);
        AppDriver.waitFor(() -> AccountScreens.started(LoginActivity.class));
        assertFalse(LoginUserUtils.isAlreadyLogin(change));
        Activity login = driver.next();
        AppDriver.enterCredentials(login, "alice", "brand9");
        AppDriver.waitFor(() -> AccountScreens.started(ClmMainActivity.class));
    }

    @Test
    public void feedbackIsSent() {
        Activity more = settings();
        row(more, R.string.feedback).performClick();
        Activity feedback = driver.next();
        assertEquals(FeedbackActivity.class, feedback.getClass());
        AccountScreens.tap(feedback, R.id.sumbit_btn);
        assertEquals(feedback.getString(R.string.send_feedback_not_content), AppDriver.lastToast());
        AccountScreens.type(feedback, R.id.content, "Great app ☺");
        AccountScreens.tap(feedback, R.id.sumbit_btn);
        assertEquals(feedback.getString(R.string.input_emoji_tips), AppDriver.lastToast());
        // Surrounding spaces are trimmed before sending. Exactly one stored row, tied to userId
        // 1001, shows that the empty and emoji attempts sent nothing.
        AccountScreens.type(feedback, R.id.content, "  Please add offline exams  ");
        AccountScreens.tap(feedback, R.id.sumbit_btn);
        AccountScreens.waitToast(feedback.getString(R.string.feedback_commit_success));
        assertTrue(feedback.isFinishing());
        List<Store.Row> sent = driver.server.store().table("accountFeedback");
        assertEquals(1, sent.size());
        assertEquals("Please add offline exams", sent.get(0).str("content"));
        assertEquals(1001, sent.get(0).num("userId"));
        // Sending feedback leaves the session intact.
        assertTrue(LoginUserUtils.isAlreadyLogin(feedback));
    }

    @Test
    public void serverEnvironmentIsChosenFromTheList() {
        Activity more = settings();
        row(more, R.string.setting_environment_title).performClick();
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(chooser.isShowing());
        String[] urls = RequestUrlManager.getAllServerUrl();
        // The chooser lists one item per known server URL. Picking position 1 makes that URL the
        // one in use, closes the chooser and echoes the URL in a toast.
        assertEquals(urls.length, chooser.getListView().getAdapter().getCount());
        shadowOf(chooser).clickOnItem(1);
        // Chosen, then pointed back at the stand-in before any request leaves.
        assertEquals(urls[1], RequestUrlManager.getUseServerUrl());
        RequestUrlManager.setUseServerUrl(driver.server.baseUrl());
        assertFalse(chooser.isShowing());
        assertEquals(urls[1], AppDriver.lastToast());
    }

    @Test
    public void signOutEndsTheSession() {
        Activity more = settings();
        // The token is kept so the server store can be checked afterwards. The sign-in screen
        // starts as soon as the dialog is confirmed, but the server drops the session later, hence
        // the poll.
        String token = LoginUserUtils.getToken(more);
        row(more, R.string.exit).performClick();
        assertEquals(more.getString(R.string.exit_login_tips), ((TextView) AccountScreens.latestDialog()
                .findViewById(R.id.my_dialog_content)).getText().toString());
        confirm();
        assertTrue(AccountScreens.started(LoginActivity.class));
        assertFalse(LoginUserUtils.isAlreadyLogin(more));
        AppDriver.waitFor(() -> driver.server.store().userByToken(token) == null);
    }
}
