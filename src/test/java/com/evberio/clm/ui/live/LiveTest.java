/*
 * Drives the live lesson screens end to end through AppDriver against the test server's store. It
 * covers the home tab's entry, the lesson list, the screen for each lesson state, the viewer and
 * share records, and the lesson's XMPP chat room. The tests reach screens through chained helpers.
 * openList signs in and taps the home entry. row scrolls the list to a title, and openLesson taps
 * that row and waits for the player. startStream then fires the surface callbacks so playback can
 * begin. Server-side effects are checked by polling store tables, such as liveViewers through
 * viewers(). A second XMPP connection, kept in a field so tearDown can close it, joins the room to
 * exchange messages with the app.
 */
package com.evberio.clm.ui.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evberio.clm.AppDriver;
import com.evberio.clm.ui.live.activity.LiveListActivity;
import com.evberio.clm.ui.live.activity.LivePlayerActivity;
import com.evberio.clm.ui.view.XListView;
import com.evberio.message.service.XmppServer;
import com.junlebao.clm.R;

import app.messaging.MessageClient;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import stubserver.Store;

/**
 * Live lessons: the list behind the home tab's live entry, a lesson's screens (password, not
 * started, playing, finished, disabled), the viewer count and sharing, and the lesson's chat room
 * on the XMPP server, where another member (bob, signed in here with Smack) talks and sends the
 * lesson's state messages.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveTest {

    private AppDriver driver;

    /**
     * Set only by joinAsBob, so it stays null in tests that never join a room; that is why
     * tearDown checks it.
     */
    private XMPPTCPConnection bob;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        if (bob != null) {
            bob.disconnect();
        }
        // The app's message client is disconnected as well as the extra connection, before the
        // driver stops.
        MessageClient.getInstance().disconnect();
        driver.stop();
    }

    @Test
    public void theHomeTabsLiveEntryOpensTheListOnceWatchingIsAllowed() {
        // Denies live lessons to user 1001 before sign-in, so the home screen's first check hides
        // the entry.
        Store.Row denied = new Store.Row();
        denied.put("userId", 1001);
        denied.put("isError", 2);
        denied.put("message", "Live lessons are not open to you");
        driver.server.store().table("liveDeniedUsers").add(denied);
        Activity main = driver.signIn("alice", "alice123");
        // Gives that first check time to finish before the test asserts that the entry stays
        // hidden.
        AppDriver.idle(500);
        assertFalse(main.findViewById(R.id.live_img).isShown());

        // Allowed now: pulling the home tab down checks again and shows the entry.
        driver.server.store().table("liveDeniedUsers").clear();
        XListView home = (XListView) main.findViewById(R.id.xlist);
        ((XListView.IXListViewListener) ReflectionHelpers.getField(home, "mListViewListener")).onRefresh();
        Activity list = openList(main);
        for (String title : new String[] {"Selling in spring", "Safety at work", "Managers only",
                "Last year's results", "A lesson put on hold"}) {
            // Each of the five lessons must have a row; row() scrolls and waits until the title
            // appears.
            assertNotNull(title, row(list, title));
        }
        // A finished lesson shows how often it was watched.
        TextView views = (TextView) row(list, "Last year's results").findViewById(R.id.live_online_count);
        // The expected text comes from the same format resource with 52, so it does not depend on
        // the wording of the string.
        assertEquals(list.getString(R.string.live_watch_count, 52), views.getText().toString());
    }

    @Test
    public void aPlayingLessonStreamsCountsItsViewerAndIsShared() throws Exception {
        Activity list = openList();
        Activity player = openLesson(list, "Selling in spring");
        startStream(player);
        assertTrue(AppDriver.visibleTexts(player).contains("Selling in spring"));
        assertTrue(AppDriver.shown(player, R.id.live_player_control_view).isShown());
        // viewers counts the liveViewers rows for lesson 501. Opening and playing the lesson must
        // bring that count to two.
        AppDriver.waitFor(() -> viewers(501) == 2);
        assertTrue(AppDriver.visibleTexts(player).contains(player.getString(R.string.live_online_count, 1)));

        // Share: without WeChat the share fails; once it is there, the share is recorded.
        AppDriver.shown(player, R.id.live_player_share).performClick();
        // Index 0 is the first cell of the share grid.
        shareTo(0);
        assertEquals(player.getString(R.string.wechat_client_inavailable), AppDriver.lastToast());
        // Installing a package with this name through the shadow package manager makes the share
        // client look installed, so the second attempt succeeds.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(player.getPackageManager()).installPackage(wechat);
        AppDriver.shown(player, R.id.live_player_share).performClick();
        shareTo(0);
        assertEquals(player.getString(R.string.socialize_share_success), AppDriver.lastToast());
        // The toast alone does not show that the server recorded the share, so the test also waits
        // for one row in liveShares.
        AppDriver.waitFor(() -> driver.server.store().table("liveShares").size() == 1);

        // Leaving is counted too.
        AppDriver.shown(player, R.id.live_player_close).performClick();
        // Closing the player must remove its viewer row, taking the count back to one.
        AppDriver.waitFor(() -> viewers(501) == 1);

        // On mobile data the lesson asks whether to go on: "Yes" keeps watching, "No" leaves.
        Activity again = openLesson(list, "Selling in spring");
        AppDriver.waitFor(() -> viewers(501) == 2);
        // Each toMobileData call switches Wi-Fi then mobile again, so a new dialog is shown each
        // time. btn_right keeps the lesson open; btn_left finishes it and removes its viewer row.
        toMobileData().findViewById(R.id.btn_right).performClick();
        assertFalse(again.isFinishing());
        toMobileData().findViewById(R.id.btn_left).performClick();
        assertTrue(again.isFinishing());
        AppDriver.waitFor(() -> viewers(501) == 1);
    }

    @Test
    public void eachStateShowsItsScreenAndAPasswordMustBeRight() {
        Activity list = openList();
        Activity waiting = openLesson(list, "Safety at work");
        // Either of two adjacent minute values is accepted (2 hours with 4 or with 5 minutes), so
        // the check still passes if the minute changes while the screen is being read.
        String late = waiting.getString(R.string.live_remaining_hours_format, 2, 4);
        AppDriver.waitFor(() -> AppDriver.visibleTexts(waiting).contains(waiting.getString(R.string.live_remaining_time, late))
                || AppDriver.visibleTexts(waiting).contains(waiting.getString(R.string.live_remaining_time,
                waiting.getString(R.string.live_remaining_hours_format, 2, 5))));

        Activity finished = openLesson(list, "Last year's results");
        assertTrue(AppDriver.shown(finished, R.id.live_goback).isShown());
        // Built again from its saved state, as after the system ended it, the lesson screen still has its lesson.
        ActivityController<LivePlayerActivity> ended = Robolectric.buildActivity(LivePlayerActivity.class,
                finished.getIntent()).setup();
        // Waits until the first instance shows its lesson before its state is saved.
        AppDriver.waitFor(() -> AppDriver.visibleTexts(ended.get()).contains("Last year's results"));
        Bundle state = new Bundle();
        // The bundle is filled first, then the activity goes through pause, stop and destroy as if
        // the system had ended it.
        ended.saveInstanceState(state).pause().stop().destroy();
        // The new instance gets the same intent plus the saved bundle through setup(state).
        Activity restored = Robolectric.buildActivity(LivePlayerActivity.class, finished.getIntent()).setup(state).get();
        AppDriver.waitFor(() -> AppDriver.visibleTexts(restored).contains("Last year's results"));

        Activity disabled = openLesson(list, "A lesson put on hold");
        assertTrue(AppDriver.shown(disabled, R.id.live_disable_layout).isShown());

        Activity locked = openLesson(list, "Managers only");
        EditText password = (EditText) AppDriver.shown(locked, R.id.passwordView);
        // No submit tap follows: appending the digits is enough to start the check, as the toast
        // assertion right after shows.
        password.append("654321");
        assertEquals(locked.getString(R.string.live_password_input_error), AppDriver.lastToast());
        // The field shakes and is cleared for the next try.
        AppDriver.waitFor(() -> password.getText().length() == 0);
        password.append("123456");
        AppDriver.idle(100);
        // The right password must reveal the video view.
        assertTrue(AppDriver.shown(locked, R.id.live_video).isShown());
    }

    @Test
    public void theLessonsRoomCarriesChatLikesCountsAndStateMessages() throws Exception {
        XmppServer.use();
        BlockingQueue<Integer> states = new LinkedBlockingQueue<>();
        // Queues every connection state the message client reports; the list is opened only after
        // state 10 has been reported.
        MessageClient.getInstance().addConnectionListener(states::add);
        Activity list = openList();
        AppDriver.waitFor(() -> states.contains(10));
        MultiUserChat room = joinAsBob("live501");
        BlockingQueue<String> heard = new LinkedBlockingQueue<>();
        // Only messages with a body are queued, so the bare Message sent later never reaches this
        // queue.
        room.addMessageListener(message -> {
            if (message.getBody() != null) {
                heard.add(message.getBody());
            }
        });
        Activity player = openLesson(list, "Selling in spring");
        startStream(player);

        // Alice writes in the room; bob reads it as chat.
        AppDriver.shown(player, R.id.live_player_comment).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.chat_input)).setText("Hello all");
        ShadowDialog.getLatestDialog().findViewById(R.id.chat_send).performClick();
        // Waits up to ten seconds for the app's chat message to reach the room.
        String sent = heard.poll(10, TimeUnit.SECONDS);
        assertNotNull(sent);
        // The app sends JSON with messageType 20 and the typed text in context, the same layout
        // that message() builds.
        assertTrue(sent, sent.contains("\"messageType\":20") && sent.contains("\"context\":\"Hello all\""));

        // Bob answers, likes, and the room's count arrives; a message without a body is passed over.
        room.sendMessage(new Message());
        room.sendMessage(message(20, "\"Hi Alice\""));
        room.sendMessage(message(30, "\"like\""));
        room.sendMessage(message(60, "{\"onlineUserNum\":7}"));
        String like = player.getString(R.string.live_like_message_template, "Bob Stone") + "#"; // the star is drawn over "#"
        // All four texts must be visible together: both chat lines, the like line, and the count
        // of 7 from the type 60 message.
        AppDriver.waitFor(() -> AppDriver.visibleTexts(player).containsAll(Arrays.asList("Alice Walker : Hello all",
                "Bob Stone : Hi Alice", like, player.getString(R.string.live_online_count, 7))));

        // The lesson is put on hold, comes back, then ends.
        room.sendMessage(message(40, "\"\""));
        AppDriver.waitFor(() -> player.findViewById(R.id.live_disable_layout).isShown());
        room.sendMessage(message(50, "\"\""));
        AppDriver.waitFor(() -> !player.findViewById(R.id.live_disable_layout).isShown());
        // The stream plays again and the room comes back.
        AppDriver.waitFor(() -> player.findViewById(R.id.live_player_control_view).isShown());
        // The back end ends the lesson and says so in the room.
        driver.server.store().find("liveRecords", "id", 501).put("currentState", 4);
        room.sendMessage(message(80, "\"\""));
        AppDriver.waitFor(() -> player.findViewById(R.id.live_goback) != null
                && player.findViewById(R.id.live_goback).isShown());
    }

    private Activity openList() {
        return openList(driver.signIn("alice", "alice123"));
    }

    private Activity openList(Activity main) {
        // The entry is a header of the home list, below the grid and the banner: scroll to it.
        XListView home = (XListView) main.findViewById(R.id.xlist);
        View img = main.findViewById(R.id.live_img);
        // Waits until the entry is visible before scrolling, because the loop below stops as soon
        // as the entry is shown.
        AppDriver.waitFor(() -> img.getVisibility() == View.VISIBLE);
        // Selects each position in turn and stops early once the entry is on screen.
        for (int i = 0; i < home.getCount() && !img.isShown(); i++) {
            home.setSelection(i);
            AppDriver.idle(10);
        }
        AppDriver.waitFor(() -> main.findViewById(R.id.live_img).isShown());
        ((View) main.findViewById(R.id.live_img).getParent()).performClick();
        Activity list = driver.next();
        assertTrue(list instanceof LiveListActivity);
        return list;
    }

    private Activity openLesson(String title) {
        return openLesson(openList(), title);
    }

    /** Taps the row of the lesson in the live list and returns the lesson's screen. */
    private Activity openLesson(Activity list, String title) {
        // The click listener sits on the row's live_item view, which is found inside the row that
        // row() returns.
        row(list, title).findViewById(R.id.live_item).performClick();
        Activity player = driver.next();
        assertTrue(player instanceof LivePlayerActivity);
        AppDriver.waitFor(() -> AppDriver.visibleTexts(player).contains(title));
        return player;
    }

    /** Scrolls the live list to the lesson's row and returns it. */
    private static View row(Activity list, String title) {
        // The row is passed out of the lambda through a one-element array, because a lambda cannot
        // assign to a local variable.
        ListView rows = (ListView) list.findViewById(R.id.xlistView);
        View[] found = new View[1];
        // Every poll scrolls through all positions and idles at each one, so rows that load late
        // are still found on a later poll.
        AppDriver.waitFor(() -> {
            for (int position = 0; position < rows.getCount(); position++) {
                rows.setSelection(position);
                AppDriver.idle(10);
                for (int i = 0; i < rows.getChildCount(); i++) {
                    TextView text = (TextView) rows.getChildAt(i).findViewById(R.id.live_title);
                    // Only a shown title counts, and it must match the whole text.
                    if (text != null && text.isShown() && title.contentEquals(text.getText())) {
                        found[0] = rows.getChildAt(i);
                        return true;
                    }
                }
            }
            return false;
        });
        return found[0];
    }

    /** The stream is the stand-in's file: the player's surface comes up and the media plays. */
    private void startStream(Activity player) {
        // Registers a 60000 ms duration with no preparation delay for this URL, so the shadow
        // media player can prepare that source.
        String url = driver.server.baseUrl() + "files/live501.wav";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        SurfaceView surface = findSurface((ViewGroup) player.findViewById(R.id.live_video));
        SurfaceHolder holder = surface.getHolder();
        // The shadow surface does not create itself, so every callback registered on its holder is
        // called with surfaceCreated by hand.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        AppDriver.idle(100);
    }

    /**
     * Searches only the direct children of the video view; if none is a SurfaceView, it throws an
     * AssertionError.
     */
    private static SurfaceView findSurface(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof SurfaceView) {
                return (SurfaceView) group.getChildAt(i);
            }
        }
        throw new AssertionError("No surface");
    }

    private void shareTo(int platform) {
        GridView grid = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.socialize_share_grid);
        AppDriver.idle(100);
        // Toasts are reset before the click, so the wait below ends only on a toast caused by this
        // share.
        ShadowToast.reset();
        grid.getChildAt(platform).findViewById(R.id.socialize_share_icon).performClick();
        AppDriver.waitFor(() -> AppDriver.lastToast() != null);
    }

    /** The device moves from Wi-Fi to mobile data and announces it, as Android does; returns the dialog shown. */
    private static Dialog toMobileData() {
        ConnectivityManager manager = (ConnectivityManager) AppDriver.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wi-Fi is made active first and then mobile, each announced with a CONNECTIVITY_ACTION
        // broadcast, so the app sees a change from Wi-Fi to mobile data.
        for (int type : new int[] {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    type, 0, true, NetworkInfo.State.CONNECTED));
            AppDriver.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            AppDriver.idle(10);
        }
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private long viewers(long liveId) {
        // Counts while holding the store's monitor, so the count stays consistent with any code
        // that locks the same store.
        synchronized (driver.server.store()) {
            return driver.server.store().table("liveViewers").stream().filter(row -> row.num("liveId") == liveId).count();
        }
    }

    /** Bob, another member of the room, signed in with his own XMPP client. */
    private MultiUserChat joinAsBob(String roomId) throws Exception {
        // The second client connects to the same port as the app's message client, taken from that
        // client's callback.
        int port = MessageClient.getInstance().getCallback().getPort();
        bob = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                .setUsernameAndPassword("1002", "bob123").setServiceName("openfire.example")
                .setHost("openfire.example").setPort(port).setResource("test")
                .setHostnameVerifier((host, session) -> true).build());
        bob.connect().login();
        MultiUserChat room = MultiUserChatManager.getInstanceFor(bob).getMultiUserChat(roomId + "@conference.openfire.example");
        room.join("Bob Stone");
        return room;
    }

    private static Message message(int type, String context) {
        Message message = new Message();
        // Each message gets a random messageNo, and the type is written twice, as messageType and
        // as action. context is inserted as raw JSON, so callers pass a quoted string or an
        // object.
        message.setBody("{\"messageType\":" + type + ",\"messageNo\":\"" + java.util.UUID.randomUUID()
                + "\",\"bodyContext\":{\"userName\":\"Bob Stone\",\"userId\":1002,\"liveId\":501,\"action\":"
                + type + ",\"context\":" + context + "}}");
        return message;
    }
}
