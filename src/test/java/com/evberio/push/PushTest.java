/*
 * Each test signs alice in through a fresh AppDriver, which is stopped after the test, and drives
 * Baidu push through PushManager's deliver calls. recordCalls replaces the OkHttp client inside
 * NetworkManager's request executor with a copy that records each request's "method" query
 * parameter, so a test learns which refresh a push caused by waiting on that list. openSettings
 * and scrollToEnd are public and static so other tests can reach the settings screen the same way.
 */
package com.evberio.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TabHost;

import com.baidu.android.pushservice.PushManager;
import com.evberio.clm.AppDriver;
import com.evberio.clm.push.PushHelper;
import com.evberio.clm.ui.home.activity.ClmMainActivity;
import com.evberio.clm.ui.message.NoticeTest;
import com.evberio.clm.ui.rank.activity.RankActivity;
import com.evberio.clm.ui.setting.activity.MoreActivity;
import com.evberio.networklib.NetworkManager;
import com.junlebao.clm.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;
import stubserver.Store;

/** Push through the Baidu channel: started on the main screen, registered, delivered, switched. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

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
    public void mainScreenStartsPushWhichIsRegisteredDeliveredAndSwitchedInSettings() {
        Activity main = driver.signIn("alice", "alice123");
        // The wait below relies on this list showing rows the stub server adds after sign-in, when
        // the app registers its push client.
        List<Store.Row> clients = driver.server.store().table("messagePushClients");
        AppDriver.waitFor(() -> !clients.isEmpty());
        // Binding sets bind_flag in push_config and keeps the ids the server row must match.
        SharedPreferences config = main.getSharedPreferences("push_config", Context.MODE_PRIVATE);
        assertTrue(config.getBoolean("bind_flag", false));
        // The registered row belongs to alice, whose user id is 1001.
        assertEquals(1001, clients.get(0).num("userId"));
        assertEquals(config.getString("pushUserId", null), clients.get(0).str("pushUserId"));
        assertEquals(config.getString("pushChannelId", null), clients.get(0).str("pushChannelId"));

        // Recording has to begin before the delivery, or its refresh request would go unseen.
        List<String> calls = recordCalls();
        // An arrived push of type T leads to a clm.system.home request.
        PushManager.deliverNotificationArrived(main, "Courses", "New courses", "{\"type\":\"T\"}");
        AppDriver.waitFor(() -> calls.contains("clm.system.home"));

        PushManager.deliverNotificationClick(main, "Courses", "New courses", "{\"type\":\"C\",\"courseId\":\"7\"}");
        // A click only queues the start intent, so the test waits until one is there before taking
        // it.
        AppDriver.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent open = driver.nextIntent();
        assertEquals(ClmMainActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(PushHelper.isMessagePushStart(open));
        assertEquals("7", open.getStringExtra("courseId"));

        Activity settings = openSettings(driver, main);
        // Toggling on_off unbinds push: bind_flag turns false, and after that a delivery reports
        // false.
        AppDriver.shown(settings, R.id.on_off).performClick();
        AppDriver.waitFor(() -> !config.getBoolean("bind_flag", true));
        assertFalse(PushManager.deliverNotificationArrived(main, "Courses", "New courses", "{\"type\":\"T\"}"));
        // A second toggle binds again and sets bind_flag back to true.
        AppDriver.shown(settings, R.id.on_off).performClick();
        AppDriver.waitFor(() -> config.getBoolean("bind_flag", false));
    }

    @Test
    public void eachPushTypeRefreshesTheScreenThatHandlesItAndItsContentBecomesExtras() {
        Activity main = driver.signIn("alice", "alice123");
        List<String> calls = recordCalls();
        PushManager.deliverNotificationArrived(main, "Courses", "New courses", "{\"type\":\"C\"}");
        // The count must be exactly 1 here, so that the later check can show that ranking pushes
        // add no home request.
        AppDriver.waitFor(() -> count(calls, "clm.system.home") == 1);

        // A click on a rank push opens the ranking with the push's content as string extras.
        PushManager.deliverNotificationClick(main, "Rank", "New ranking", "{\"type\":\"R\",\"week\":12,\"note\":null}");
        AppDriver.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // next takes the started activity from the queued intent, so its extras are the push
        // content.
        Activity rank = driver.next();
        assertEquals(RankActivity.class, rank.getClass());
        assertEquals("12", rank.getIntent().getStringExtra("week"));
        // A JSON null becomes no extra at all, while the number 12 arrives as the string "12".
        assertFalse(rank.getIntent().hasExtra("note"));
        // Opening the ranking makes one ranking search on its own.
        AppDriver.waitFor(() -> count(calls, "clm.user.ranking.search") == 1);

        // Content that is no JSON object has no type and does nothing; "R" refreshes the ranking only.
        PushManager.deliverNotificationArrived(main, "Courses", "New courses", "T");
        PushManager.deliverNotificationArrived(main, "Rank", "New ranking", "{\"type\":\"R\"}");
        // The second search comes from the R push; the plain "T" sent just before it caused no
        // request.
        AppDriver.waitFor(() -> count(calls, "clm.user.ranking.search") == 2);
        OkHttpClient client = ReflectionHelpers.getField(
                ReflectionHelpers.getField(NetworkManager.getInstance(), "requestExecutor"), "client");
        // The client read here is the recording copy. Waiting until its dispatcher has no running
        // or queued call means a late home request would already be counted.
        AppDriver.waitFor(() -> client.dispatcher().runningCallsCount() + client.dispatcher().queuedCallsCount() == 0);
        assertEquals(1, count(calls, "clm.system.home"));

        // Turned, the ranking is made again without opening the main screen (the system marks the
        // old one as changing configurations, as Robolectric's recreate does); left, it opens it.
        Bundle state = new Bundle();
        // A second ranking is built from the same intent, set up, stopped and made to save its
        // state, as before a rotation.
        ActivityController<RankActivity> turned = Robolectric.buildActivity(RankActivity.class, rank.getIntent())
                .setup().pause().stop().saveInstanceState(state);
        // With this flag set, the destroy that follows counts as a configuration change and not as
        // leaving.
        ReflectionHelpers.setField(Activity.class, turned.get(), "mChangingConfigurations", true);
        turned.destroy();
        turned = Robolectric.buildActivity(RankActivity.class, rank.getIntent()).setup(state);
        // No activity was started, so recreating the ranking after a turn does not open the main
        // screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        // This destroy has no flag set, so it counts as leaving, and the main screen's intent is
        // queued.
        turned.pause().stop().destroy();
        assertEquals(ClmMainActivity.class.getName(), driver.nextIntent().getComponent().getClassName());
    }

    /**
     * Counts exact matches; for example, ["a", "b", "a"] with "a" gives 2.
     */
    private static int count(List<String> calls, String method) {
        int n = 0;
        for (String call : calls) {
            n += call.equals(method) ? 1 : 0;
        }
        return n;
    }

    /** Opens the settings from the main screen's Me tab. */
    public static Activity openSettings(AppDriver driver, Activity main) {
        // Robolectric's TabHost keeps the tab indicators out of the TabWidget: select the tab as its click does.
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        // Lets the selected tab lay out its content before its list is looked up.
        AppDriver.idle(100);
        // A ListView only builds views for the rows on screen, so the list is scrolled to the end
        // first; otherwise the setting row's text could not be found and clicked.
        scrollToEnd((ListView) AppDriver.shown(main, R.id.list));
        NoticeTest.clickText(main, main.getString(R.string.my_setting));
        Activity settings = driver.next();
        assertEquals(MoreActivity.class, settings.getClass());
        return settings;
    }

    public static void scrollToEnd(ListView list) {
        // The last position is count minus one; idling afterwards lets the list build the rows it
        // scrolled to.
        list.setSelection(list.getAdapter().getCount() - 1);
        AppDriver.idle(100);
    }

    /** Records the method of every request the app sends from now on. */
    static List<String> recordCalls() {
        // The interceptor runs on OkHttp's threads while the test reads the list, hence a
        // copy-on-write list.
        List<String> calls = new CopyOnWriteArrayList<>();
        Object executor = ReflectionHelpers.getField(NetworkManager.getInstance(), "requestExecutor");
        OkHttpClient client = ReflectionHelpers.getField(executor, "client");
        // newBuilder keeps every setting of the current client; the executor only sends through
        // the new one because its field is overwritten.
        ReflectionHelpers.setField(executor, "client", client.newBuilder().addInterceptor(chain -> {
            // A request with no method parameter is recorded as the string "null".
            calls.add(String.valueOf(chain.request().url().queryParameter("method")));
            return chain.proceed(chain.request());
        }).build());
        // Only requests sent through the replaced client from now on are recorded; earlier ones
        // are not.
        return calls;
    }
}
