/*
 * Walks a forgotten-password reset that starts from the sign-in screen. The account field is
 * checked before a code is requested. The code the server sent is read back and first given wrong.
 * The reset screen then checks that both new entries match. After the success toast, the sign-in
 * screen accepts only the new password.
 */
package com.evberio.clm.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.evberio.clm.AppDriver;
import com.evberio.clm.service.user.LoginUserUtils;
import com.evberio.clm.ui.home.activity.ClmMainActivity;
import com.evberio.clm.ui.login.activity.ForgetPwdActivity;
import com.evberio.clm.ui.login.activity.LoginActivity;
import com.evberio.clm.ui.login.activity.ResetPwdActivity;
import com.junlebao.clm.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A forgotten password, reset with a code sent to the account's e-mail. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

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
    public void forgottenPasswordIsResetWithTheSentCode() {
        Activity login = AccountScreens.signInScreen(driver);
        AccountScreens.tap(login, R.id.forget_pwd);
        Activity forget = driver.next();
        assertEquals(ForgetPwdActivity.class, forget.getClass());

        // The incomplete address is refused as an account, while the full address is accepted and
        // a code is sent to it.
        AccountScreens.type(forget, R.id.pwd_forget_account_et, "alice@example");
        AccountScreens.tap(forget, R.id.pwd_forget_code_btn);
        assertEquals(forget.getString(R.string.pwd_forget_account_invalid), AppDriver.lastToast());
        AccountScreens.type(forget, R.id.pwd_forget_account_et, "alice@example.com");
        AccountScreens.tap(forget, R.id.pwd_forget_code_btn);
        AccountScreens.waitToast(forget.getString(R.string.pwd_forget_code_sent));
        String code = AccountScreens.sentCode(driver, "alice@example.com");

        // The typed code always differs from the sent one: 111111 if the sent code is 000000,
        // otherwise 000000.
        AccountScreens.type(forget, R.id.pwd_forget_code_et, code.equals("000000") ? "111111" : "000000");
        AccountScreens.tap(forget, R.id.pwd_forget_next_btn);
        AccountScreens.waitToast("Wrong verification code");
        AccountScreens.type(forget, R.id.pwd_forget_code_et, code);
        AccountScreens.tap(forget, R.id.pwd_forget_next_btn);
        AppDriver.waitFor(() -> AccountScreens.started(ResetPwdActivity.class));
        Activity reset = driver.next();

        // The two entries differ only in the last character, so commit shows the not-equal toast
        // instead of resetting.
        AccountScreens.type(reset, R.id.pwd_reset_frist_et, "fresh456");
        AccountScreens.type(reset, R.id.pwd_reset_second_et, "fresh457");
        AccountScreens.tap(reset, R.id.pwd_reset_commit_btn);
        assertEquals(reset.getString(R.string.pwd_reset_not_equals), AppDriver.lastToast());
        AccountScreens.type(reset, R.id.pwd_reset_second_et, "fresh456");
        AccountScreens.tap(reset, R.id.pwd_reset_commit_btn);
        // The success toast is checked once the sign-in screen has started, as the last toast
        // shown.
        AppDriver.waitFor(() -> AccountScreens.started(LoginActivity.class));
        assertEquals(reset.getString(R.string.reset_psw_success), AppDriver.lastToast());

        Activity again = driver.next();
        // The old password is now refused by the server, and no session is stored. The new
        // password opens the main screen.
        AppDriver.enterCredentials(again, "alice", "alice123");
        AccountScreens.waitToast("Wrong account or password");
        assertFalse(LoginUserUtils.isAlreadyLogin(again));
        AppDriver.enterCredentials(again, "alice", "fresh456");
        AppDriver.waitFor(() -> AccountScreens.started(ClmMainActivity.class));
    }
}
