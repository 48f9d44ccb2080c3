/*
 * Drives the try-out application from the sign-in screen through to a signed-in session on the new
 * account. Validation is checked first with an empty submit and then a too-short phone number. The
 * full submit is checked three ways: the toast and the screen change, the user row now in the
 * server's store, and a sign-in with that phone and the code sent to it. Each test gets a fresh
 * AppDriver in setUp and stops it in tearDown.
 */
package com.evberio.clm.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.evberio.clm.AppDriver;
import com.evberio.clm.service.user.LoginUserUtils;
import com.evberio.clm.ui.home.activity.ClmMainActivity;
import com.evberio.clm.ui.login.activity.LoginActivity;
import com.evberio.clm.ui.login.activity.TryoutActivity;
import com.junlebao.clm.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;

/** Applying for a try-out account from the sign-in screen, then signing in with it. */
@RunWith(RobolectricTestRunner.class)
public class TryoutTest {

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
    public void newTryoutAccountSignsIn() {
        Activity login = AccountScreens.signInScreen(driver);
        AccountScreens.tap(login, R.id.go_tryout);
        // The activity started by tapping go_tryout, which must be the try-out form.
        Activity tryout = driver.next();
        assertEquals(TryoutActivity.class, tryout.getClass());

        AccountScreens.tap(tryout, R.id.submit_btn);
        // Submitting the untouched form stops at the first missing field, the name.
        assertEquals(tryout.getString(R.string.not_input_name), AppDriver.lastToast());
        AccountScreens.type(tryout, R.id.your_name, "Zoe Park");
        AccountScreens.tap(tryout, R.id.company_scale);
        AccountScreens.pick(1);
        AccountScreens.type(tryout, R.id.company_name, "Park Logistics");
        AccountScreens.tap(tryout, R.id.your_job);
        AccountScreens.pick(2);
        // Seven digits are rejected with the phone error below; the eleven-digit number typed
        // after it is accepted.
        AccountScreens.type(tryout, R.id.phone, "1390000");
        AccountScreens.tap(tryout, R.id.submit_btn);
        assertEquals(tryout.getString(R.string.not_input_phone_error), AppDriver.lastToast());
        AccountScreens.type(tryout, R.id.phone, "13900001111");
        AccountScreens.tap(tryout, R.id.submit_btn);

        AppDriver.waitFor(() -> AccountScreens.started(LoginActivity.class));
        assertEquals(tryout.getString(R.string.tryout_success), AppDriver.lastToast());
        assertTrue(tryout.isFinishing());
        // The job picked at index 2 is stored as "Team leader", and the typed company name is
        // stored as cmpName.
        Store.Row user = AccountScreens.user(driver, "13900001111");
        assertEquals("Team leader", user.str("jobName"));
        assertEquals("Park Logistics", user.str("cmpName"));

        // The sign-in screen that the successful submit started, now used to sign in with the new
        // account.
        Activity again = driver.next();
        AppDriver.enterCredentials(again, "13900001111", AccountScreens.sentCode(driver, "13900001111"));
        AppDriver.waitFor(() -> AccountScreens.started(ClmMainActivity.class));
        assertEquals("Zoe Park", LoginUserUtils.getLoginUser(again).getFullName());
        assertTrue(LoginUserUtils.getLoginUser(again).isExpUser());
    }
}
