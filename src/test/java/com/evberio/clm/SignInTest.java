/*
 * Tests sign-in through the app's own screens, with a fresh AppDriver and server made before each
 * test and stopped after it. The first test goes from the launcher all the way to the main screen
 * and checks the tabs and the stored user. The other two open the sign-in screen directly and
 * check that bad input leaves no next screen started.
 */
package com.evberio.clm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.evberio.clm.service.user.LoginUserUtils;
import com.evberio.clm.ui.home.activity.ClmMainActivity;
import com.evberio.clm.ui.login.activity.LoginActivity;
import com.evberio.clm.ui.view.ViewPagerTabHost;
import com.junlebao.clm.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** Signing in against the stand-in server: the main screen, and the mistakes the screen checks. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private AppDriver driver;

    /**
     * Each test gets a new driver, which starts a new server and points the app's request URLs at
     * it, so one test's sign-in does not carry into the next.
     */
    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
    }

    /**
     * Runs after a failing test too, so every test's server is stopped.
     */
    @After
    public void tearDown() {
        driver.stop();
    }

    @Test
    public void seedAccountReachesTheMainScreenWithThreeTabs() {
        Activity main = driver.signIn("alice", "alice123");
        assertEquals(ClmMainActivity.class, main.getClass());
        ViewPagerTabHost tabs = (ViewPagerTabHost) main.findViewById(android.R.id.tabhost);
        // The pager behind the platform tabhost id should hold one page per tab, three here.
        assertEquals(3, tabs.getViewPager().getAdapter().getCount());
        assertTrue(AppDriver.visibleTexts(main).containsAll(Arrays.asList(main.getString(R.string.home),
                main.getString(R.string.topic), main.getString(R.string.mine))));
        // Read from the user LoginUserUtils keeps, so this checks that the server's reply was
        // stored, not just that the screen changed.
        assertEquals("Alice Walker", LoginUserUtils.getLoginUser(main).getFullName());
    }

    @Test
    public void emptyAccountIsRefusedBeforeAnyRequest() {
        // Started straight from an intent, skipping splash and guide, because only the sign-in
        // screen's own checks matter here.
        Activity login = driver.start(new Intent(AppDriver.app(), LoginActivity.class));
        AppDriver.enterCredentials(login, "", "alice123");
        assertEquals(login.getString(R.string.account_input_tips), AppDriver.lastToast());
        // Read with no idling after the click, so a null means the refusal came from the screen
        // itself and no next screen was started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() {
        Activity login = driver.start(new Intent(AppDriver.app(), LoginActivity.class));
        AppDriver.enterCredentials(login, "alice", "nope");
        // The reply arrives on another thread, so waitFor runs the looper until the toast matches,
        // failing after ten seconds.
        AppDriver.waitFor(() -> "Wrong account or password".equals(AppDriver.lastToast()));
        // No stored user and no started screen together mean the refused sign-in left the app on
        // the sign-in screen.
        assertFalse(LoginUserUtils.isAlreadyLogin(login));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
