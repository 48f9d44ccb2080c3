package com.evberio.clm;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs the app in Robolectric from its launcher against the stand-in server and prints what each
 * screen it lands on shows; with -Daccount=... -Dpassword=... it signs in on the way. Started by
 * the README's run command (it is not part of the test suite).
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void run() throws Exception {
        AppDriver driver = new AppDriver();
        try {
            String account = System.getProperty("account");
            Activity screen;
            if (account != null) {
                screen = driver.signIn(account, System.getProperty("password", ""));
            } else {
                show(driver.launch());
                AppDriver.idle(3500);
                screen = driver.next();
            }
            AppDriver.idle(1000);
            show(screen);
        } finally {
            driver.stop();
        }
    }

    private static void show(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName());
        for (String text : AppDriver.visibleTexts(screen)) {
            System.out.println("   " + text);
        }
    }
}
