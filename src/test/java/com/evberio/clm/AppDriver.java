package com.evberio.clm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.networklib.NetworkManager;
import com.evberio.clm.ui.guide.activity.GuidePageActivity;
import com.evberio.clm.ui.login.view.LoginInputLayout;
import com.junlebao.clm.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;

import stubserver.StandInServer;

/**
 * Drives the app under Robolectric against the stand-in server: launches it from its launcher,
 * follows the screens it starts, waits for replies on the main looper and reads what a screen shows.
 */
public final class AppDriver {

    public final StandInServer server;

    public AppDriver() throws IOException {
        server = new StandInServer(new File("stubs/server/seed"));
        RequestUrlManager.setUseServerUrl(server.start(0));
    }

    /** Lets the requests under way finish, so none lands in the next test, and stops the server. */
    public void stop() {
        settle();
        server.stop();
    }

    /** Waits until no request is under way and their replies have been delivered. */
    public static void settle() {
        Object executor = ReflectionHelpers.getField(NetworkManager.getInstance(), "requestExecutor");
        OkHttpClient client = ReflectionHelpers.getField(executor, "client");
        waitFor(() -> client.dispatcher().runningCallsCount() == 0);
    }

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the activity the launcher starts, as the manifest declares it. */
    public Activity launch() {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return start(intent);
    }

    public Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            idle(20);
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The next screen the app started (from any screen or the application), set up and shown. */
    public Activity next() {
        return start(nextIntent());
    }

    public Intent nextIntent() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("No activity was started");
        }
        return intent;
    }

    /** Launches the app and signs in through its screens; returns the main screen. */
    public Activity signIn(String account, String password) {
        launch();
        idle(3500);
        Activity screen = next();
        if (screen instanceof GuidePageActivity) {
            ViewPager pager = (ViewPager) screen.findViewById(R.id.guide_viewpager);
            pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
            idle(0);
            shown(screen, R.id.guide_start_btn).performClick();
            screen = next();
        }
        enterCredentials(screen, account, password);
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return next();
    }

    /** Types the account and password on the sign-in screen and taps the sign-in button. */
    public static void enterCredentials(Activity login, String account, String password) {
        ((LoginInputLayout) login.findViewById(R.id.account_layout)).setInputText(account);
        ((LoginInputLayout) login.findViewById(R.id.password_layout)).setInputText(password);
        login.findViewById(R.id.login_btn).performClick();
    }

    /** Runs what is due on the main looper, after the given time has passed. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds (replies arrive from other threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting");
            }
            idle(10);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        idle(10);
    }

    public static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The view with that id that a person sees (several pages may hold the same id). */
    public static View shown(Activity activity, int id) {
        View view = shown(activity.getWindow().getDecorView(), id);
        if (view == null) {
            throw new AssertionError("No shown view " + activity.getResources().getResourceName(id));
        }
        return view;
    }

    private static View shown(View view, int id) {
        if (!view.isShown()) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = shown(group.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts a person sees on the screen. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
