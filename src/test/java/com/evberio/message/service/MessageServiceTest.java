package com.evberio.message.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.widget.ListView;

import com.evberio.clm.AppDriver;
import com.evberio.clm.ui.live.activity.LiveListActivity;
import com.evberio.clm.ui.message.NoticeTest;
import com.evberio.push.PushTest;
import com.junlebao.clm.R;

import account.Credentials;
import app.messaging.MessageClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The message service against the XMPP server (prosody): the sign-in the live list makes, the
 * connection states the UI hears, sign-out, and coming back after the server or the service went.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageServiceTest {

    private static final String ALICE = "1001@openfire.example";

    private AppDriver driver;

    private final List<Integer> states = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        XmppServer.use();
        MessageClient.getInstance().addConnectionListener(states::add);
    }

    @After
    public void tearDown() {
        MessageClient.getInstance().disconnect();
        driver.stop();
    }

    @Test
    public void theLiveListSignsInToTheXmppServerAndSigningOutDisconnects() throws Exception {
        Activity main = driver.signIn("alice", "alice123");
        // The live list, as the home tab's live entry starts it, signs in with the user's id and password.
        driver.start(new Intent(main, LiveListActivity.class));
        waitForStates(5, 6, 9, 10);
        assertTrue(XmppServer.shell("c2s", "show").contains(ALICE));

        Activity settings = PushTest.openSettings(driver, main);
        PushTest.scrollToEnd((ListView) settings.findViewById(R.id.common_list));
        NoticeTest.clickText(settings, settings.getString(R.string.exit));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        AppDriver.waitFor(() -> !sessions().contains(ALICE));
    }

    @Test
    public void statesFollowTheServerAWrongPasswordIsRefusedAndADroppedSessionComesBack() throws Exception {
        AppDriver.idle(0); // the app binds the service
        MessageClient.getInstance().login(credentials("1001", "wrong"));
        waitForStates(5, 6, 9, 4);
        states.clear();
        MessageClient.getInstance().login(credentials("1001", "alice123"));
        waitForStates(5, 6, 9, 10);
        states.clear();
        // The server ends the session with an error: the connection comes back by itself.
        XmppServer.shell("c2s", "close", ALICE, "restart", "system-shutdown");
        waitForStates(8, 6, 10);
    }

    @Test
    public void aSignInMadeWhileTheServiceIsGoneIsMadeWhenItIsBack() throws Exception {
        Activity main = driver.signIn("alice", "alice123");
        // The service's process dies: the system tells the app, which still opens the live list.
        ServiceConnection connection = shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().get(0);
        ComponentName name = new ComponentName(main, MessageService.class);
        connection.onServiceDisconnected(name);
        driver.start(new Intent(main, LiveListActivity.class));
        AppDriver.idle(500);
        assertTrue(states.isEmpty());
        // The system starts the service again and binds the app to it.
        MessageService service = new MessageService();
        ReflectionHelpers.callInstanceMethod(ContextWrapper.class, service, "attachBaseContext",
                ReflectionHelpers.ClassParameter.from(Context.class, main.getApplication()));
        service.onCreate();
        connection.onServiceConnected(name, service.onBind(new Intent(main, MessageService.class)));
        waitForStates(5, 6, 9, 10);
        assertTrue(sessions().contains(ALICE));
    }

    private static Credentials credentials(String username, String password) {
        Credentials credentials = new Credentials();
        credentials.setUsername(username);
        credentials.setPassword(password);
        return credentials;
    }

    private static String sessions() {
        try {
            return XmppServer.shell("c2s", "show");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Waits (up to 20 s: a dropped connection is retried after 2 to 14 s) for the states heard. */
    private void waitForStates(Integer... expected) {
        long end = System.currentTimeMillis() + 20000;
        while (states.size() < expected.length && System.currentTimeMillis() < end) {
            AppDriver.idle(50);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        AppDriver.idle(50);
        assertEquals(Arrays.asList(expected), states);
    }
}
