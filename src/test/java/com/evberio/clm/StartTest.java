/*
 * Follows the app's start from its launcher through splash, guide and sign-in to the main screen,
 * with a fresh driver and server for each test. After each launch the main looper's clock is moved
 * on 3500 ms so that whatever the splash screen posted for later has run before next() reads the
 * started screen. The guide is paged to its last page before its start button is tapped, because
 * AppDriver.shown only finds a button that is currently shown.
 */
package com.evberio.clm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;

import com.evberio.clm.ui.guide.activity.GuidePageActivity;
import com.evberio.clm.ui.home.activity.ClmMainActivity;
import com.evberio.clm.ui.login.activity.LoginActivity;
import com.evberio.clm.ui.splash.activity.SplashActivity;
import com.junlebao.clm.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's start from its launcher: splash, the guide once per version, sign-in, main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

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
    public void freshInstallShowsTheGuideOnceThenSignIn() {
        Activity splash = driver.launch();
        assertEquals(SplashActivity.class, splash.getClass());
        AppDriver.idle(3500);
        Activity guide = driver.next();
        assertEquals(GuidePageActivity.class, guide.getClass());
        // The splash screen finishes itself once it hands over to the guide.
        assertTrue(splash.isFinishing());

        ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_viewpager);
        // Jumps without animation to the last page, the count minus one (page 2 of 3, for
        // example), and idle(0) lets the page change run so that page's start button is the one
        // shown.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        AppDriver.idle(0);
        AppDriver.shown(guide, R.id.guide_start_btn).performClick();
        Activity login = driver.next();
        assertEquals(LoginActivity.class, login.getClass());

        // The guide was recorded for this version: the next launch goes straight to sign-in.
        driver.launch();
        AppDriver.idle(3500);
        // Only the intent is read here, not built into an activity, since the check needs just its
        // target class and flags.
        Intent next = driver.nextIntent();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The bitwise AND picks FLAG_ACTIVITY_NEW_TASK out of whatever other flags the intent
        // carries.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void webLinkOnAFreshInstallSignsInThroughTheGuide() {
        // A web link hands the launcher activity an account and password: they sign in.
        Intent link = AppDriver.app().getPackageManager().getLaunchIntentForPackage(AppDriver.app().getPackageName())
                .setAction(Intent.ACTION_VIEW).setData(Uri.parse("clm://login?account=bob&password=bob123"));
        driver.start(link);
        AppDriver.idle(3500);
        Activity guide = driver.next();
        assertEquals(GuidePageActivity.class, guide.getClass());
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_viewpager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        AppDriver.idle(0);
        AppDriver.shown(guide, R.id.guide_start_btn).performClick();
        assertEquals(LoginActivity.class, driver.next().getClass());
        // Nothing is typed: the sign-in screen uses the link's values on its own, so the test only
        // waits for the reply to start the next screen.
        AppDriver.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(ClmMainActivity.class, driver.next().getClass());
    }

    @Test
    public void signedInLaunchGoesStraightToTheMainScreen() {
        // Signing in first leaves a stored user and a recorded guide, so the second launch goes
        // from splash straight to the main screen.
        driver.signIn("alice", "alice123");
        driver.launch();
        AppDriver.idle(3500);
        assertEquals(ClmMainActivity.class, driver.next().getClass());
    }
}
