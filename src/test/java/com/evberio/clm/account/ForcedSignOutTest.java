/*
 * Checks the two ways a server reply ends the phone's session. In the first, the session is closed
 * in the server's store, and the request made on switching tabs sends the app to the sign-in
 * screen. In the second, a fresh sign-in for the same account from a raw HTTP client makes the
 * phone's next request open the kick screen. Its confirm button then leads to sign-in. Both tests
 * also check that the app's stored sign-in state is cleared.
 */
package com.evberio.clm.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.evberio.clm.AppDriver;
import com.evberio.clm.service.user.LoginUserUtils;
import com.evberio.clm.ui.course.activity.InsideCategoryActivity;
import com.evberio.clm.ui.login.activity.AccountKickHintActivity;
import com.evberio.clm.ui.login.activity.LoginActivity;
import com.junlebao.clm.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Replies that end the session: token invalid signs out, another device's sign-in shows the kick screen. */
@RunWith(RobolectricTestRunner.class)
public class ForcedSignOutTest {

    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    @Test
    public void endedSessionSignsOutToTheSignInScreen() {
        Activity main = driver.signIn("alice", "alice123");
        // The session is closed by its token on the server side only, so the app still believes it
        // is signed in until a reply comes back refused.
        driver.server.store().closeSession(LoginUserUtils.getToken(main));
        AccountScreens.tab(main, 2);
        AppDriver.waitFor(() -> AccountScreens.started(LoginActivity.class));
        Intent login = driver.nextIntent();
        // The sign-in screen is started with FLAG_ACTIVITY_CLEAR_TASK, so the stack of signed-in
        // screens is dropped.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertFalse(LoginUserUtils.isAlreadyLogin(main));
    }

    @Test
    public void signInOnAnotherDeviceShowsTheKickScreen() throws Exception {
        Activity main = driver.signIn("alice", "alice123");
        // Waiting for the "11 to do" text ensures the main screen's first load has finished on the
        // old session before the second sign-in replaces it.
        AppDriver.waitFor(() -> AppDriver.visibleTexts(main).contains("11 to do"));
        // A form-encoded POST to the app's own login method plays the other device. A 200 reply
        // means the server accepted it.
        HttpURLConnection other = (HttpURLConnection) new URL(driver.server.baseUrl()
                + "pub/router.do?method=clm.system.login").openConnection();
        other.setDoOutput(true);
        try (OutputStream out = other.getOutputStream()) {
            out.write("account=alice&password=alice123".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, other.getResponseCode());

        // The phone's next request, here for the company courses, is refused.
        AccountScreens.rowWithText((ListView) main.findViewById(R.id.xlist),
                main.getString(R.string.inside_course_category_title)).performClick();
        assertEquals(InsideCategoryActivity.class, driver.next().getClass());
        AppDriver.waitFor(() -> AccountScreens.started(AccountKickHintActivity.class));
        assertFalse(LoginUserUtils.isAlreadyLogin(main));
        Activity kick = driver.next();
        AccountScreens.tap(kick, R.id.single_login_confirm_btn);
        assertTrue(AccountScreens.started(LoginActivity.class));
        assertTrue(kick.isFinishing());
    }
}
