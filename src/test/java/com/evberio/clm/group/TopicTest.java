/*
 * Checks the Java Study group's topics end to end, signed in as alice, who may stick, lock and
 * delete any topic there, or as bob, who may only delete his own. javaStudy signs in, swipes to
 * the group tab and opens the group's topic list; open then opens one topic and waits until both
 * its replies and its own request have loaded. Each test acts through the screens and then checks
 * both the shown texts and the stub store's tables of threads, posts and praises. A fresh
 * AppDriver is built per test and stopped afterwards.
 */
package com.evberio.clm.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.evberio.clm.AppDriver;
import com.evberio.clm.ui.learninggroup.activity.TopicsCreateActivity;
import com.evberio.clm.ui.learninggroup.activity.TopicsDetailActivity;
import com.evberio.clm.ui.view.InputView;
import com.junlebao.clm.R;
import com.teltalia.photoselector.PhotoMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import stubserver.Store;

/** A group's topics: list, details, create, replies, praise, stick, lock and delete; who may. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class TopicTest {

    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    /** The topic list of Java Study, opened from the group tab. */
    private Activity javaStudy(String account, String password) {
        // groupTab returns only once the group tab lists Java Study, so the row can be tapped
        // right away.
        Activity main = Screens.groupTab(driver, account, password);
        Screens.tapRow((ListView) Screens.page(main).findViewById(R.id.lv_group), "Java Study");
        Activity topics = driver.next();
        // A known topic title appearing shows that the topic list has loaded.
        AppDriver.waitFor(() -> AppDriver.visibleTexts(topics).contains("Generics question"));
        return topics;
    }

    private Activity open(Activity topics, String title) {
        Screens.tapRow((ListView) topics.findViewById(R.id.lv_group), title);
        Activity detail = driver.next();
        assertEquals(TopicsDetailActivity.class, detail.getClass());
        // The replies are listed and the topic's own request is answered (its progress is hidden).
        AppDriver.waitFor(() -> AppDriver.visibleTexts(detail).contains("2026-11-03 13:00")
                && !detail.findViewById(R.id.progress_bar).isShown());
        // Callers get details whose replies are shown and whose loading has finished; "2026-11-03
        // 13:00" is the time of a reply to Generics question.
        return detail;
    }

    @Test
    public void topicListShowsStuckTopicsFirstAndOpensDetailsWithReplies() {
        Activity topics = javaStudy("alice", "alice123");
        List<String> shown = AppDriver.visibleTexts(topics);
        // Welcome to Java Study, which is stuck, must come before Generics question, and Old news
        // must come after it.
        assertTrue(shown.indexOf("Welcome to Java Study") < shown.indexOf("Generics question"));
        assertTrue(shown.indexOf("Generics question") < shown.indexOf("Old news"));

        Activity detail = open(topics, "Generics question");
        shown = AppDriver.visibleTexts(detail);
        // A count of 2 replies, the first reply's text, and the second reply, which names the user
        // it answers.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Why can't I make a List<int>?",
                detail.getString(R.string.topic_comment_count, 2), "Primitives can't be type arguments.",
                "回复 @Alice Walker:Thanks, Integer it is.")));
    }

    @Test
    public void createTopicWithTwoPickedPhotos() throws Exception {
        Activity topics = javaStudy("alice", "alice123");
        topics.findViewById(R.id.group_send_topic).performClick();
        Activity create = driver.next();
        assertEquals(TopicsCreateActivity.class, create.getClass());
        ((EditText) create.findViewById(R.id.groups_topic_content)).setText("Share your setup.");
        Screens.menu(create.getWindow().getDecorView());
        // Sending with content but no title only shows the empty-title toast and keeps the screen
        // open.
        assertEquals(create.getString(R.string.groups_topic_title_empty), AppDriver.lastToast());
        ((EditText) create.findViewById(R.id.groups_topic_title)).setText("IDE tips");

        // Both pictures must exist before the picker opens, since the picker reads the media
        // store.
        Screens.mediaStorePictures("beach.png", "park.png");
        GridLayout photos = (GridLayout) create.findViewById(R.id.groups_topic_photos);
        // With no photos yet, the first cell of the photo grid is the add cell, which opens the
        // picker.
        photos.getChildAt(0).performClick();
        Activity picker = driver.next();
        assertEquals(PhotoMainActivity.class, picker.getClass());
        ListView albums = (ListView) picker.findViewById(R.id.photo_album_lv);
        AppDriver.waitFor(() -> albums.getCount() > 0);
        albums.performItemClick(albums.getChildAt(0), 0, 0);
        GridView grid = (GridView) picker.findViewById(R.id.photo_gv);
        // Waits for both pictures to load into the first album's grid before selecting them.
        AppDriver.waitFor(() -> grid.getChildCount() == 2);
        grid.getChildAt(0).performClick();
        grid.getChildAt(1).performClick();
        Screens.menu(picker.getWindow().getDecorView());
        // The picker's menu confirms the selection; returnTo delivers it so the create screen adds
        // the photos.
        Screens.returnTo(create, picker);
        // The two photos, then the add cell.
        assertEquals(3, photos.getChildCount());

        Screens.menu(create.getWindow().getDecorView());
        // Robolectric does not run started services by itself, so the upload service the send
        // started is run here.
        Screens.runUploads();
        AppDriver.waitFor(create::isFinishing);
        // Handing the create screen's result back makes the topic list reload and show the new
        // topic.
        Screens.returnTo(topics, create);
        AppDriver.waitFor(() -> AppDriver.visibleTexts(topics).contains("IDE tips"));
        Store.Row topic = driver.server.store().find("groups_threads", "title", "IDE tips");
        assertEquals("Share your setup.", topic.str("content"));
        List<?> images = (List<?>) topic.get("images");
        assertEquals(2, images.size());
        // Two distinct stored image references show that each photo was uploaded on its own.
        assertNotEquals(images.get(0), images.get(1));

        // The list shows both photos as fetched from the server (a failed fetch leaves the
        // placeholder) and leaves the third place empty.
        ListView list = (ListView) topics.findViewById(R.id.lv_group);
        // img_layout is the row's image strip, and its third slot is expected to stay hidden.
        ViewGroup shown = (ViewGroup) list.getChildAt(Screens.row(list, "IDE tips") - list.getFirstVisiblePosition())
                .findViewById(R.id.img_layout);
        AppDriver.waitFor(() -> ((ImageView) shown.getChildAt(0)).getDrawable() instanceof GlideBitmapDrawable
                && ((ImageView) shown.getChildAt(1)).getDrawable() instanceof GlideBitmapDrawable);
        assertTrue(shown.getChildAt(0).isShown() && shown.getChildAt(1).isShown());
        assertFalse(shown.getChildAt(2).isShown());
    }

    @Test
    public void repliesAreSentAnsweredAndDeleted() {
        Activity detail = open(javaStudy("alice", "alice123"), "Generics question");
        InputView input = (InputView) detail.findViewById(R.id.topic_detail_input);
        input.findViewById(R.id.input_send).performClick();
        // Sending an empty reply only shows the input tip toast.
        assertEquals(detail.getString(R.string.topic_reply_input_tips), AppDriver.lastToast());

        ListView replies = (ListView) detail.findViewById(R.id.topic_detail_list);
        ((EditText) input.findViewById(R.id.input_et)).setText("Boxing costs a little.");
        input.findViewById(R.id.input_send).performClick();
        // The reply appears in the list once the server accepts it.
        AppDriver.waitFor(() -> Screens.texts(replies).contains("Boxing costs a little."));

        Screens.tapRow(replies, "回复 @Alice Walker:Thanks, Integer it is.");
        // Tapping a reply addresses the next one to that reply's author, Bob Stone, which the hint
        // shows.
        assertEquals("@Bob Stone", ((EditText) input.findViewById(R.id.input_et)).getHint().toString());
        ((EditText) input.findViewById(R.id.input_et)).setText("You're welcome.");
        input.findViewById(R.id.input_send).performClick();
        AppDriver.waitFor(() -> Screens.texts(replies).contains("回复 @Bob Stone:You're welcome."));
        // A count of 4: the two replies already there plus the two sent here.
        assertTrue(AppDriver.visibleTexts(detail).contains(detail.getString(R.string.topic_comment_count, 4)));

        Screens.longPressRow(replies, "Boxing costs a little.");
        Screens.dialog().findViewById(R.id.btn_right).performClick();
        // A long press followed by confirming the dialog deletes alice's own reply.
        AppDriver.waitFor(() -> !Screens.texts(replies).contains("Boxing costs a little."));
        assertNull(driver.server.store().find("groups_posts", "content", "Boxing costs a little."));
        // The answer is linked to the tapped reply, which is post 2 in the store.
        assertEquals(2L, driver.server.store().find("groups_posts", "content", "You're welcome.").num("fromPostId"));
    }

    @Test
    public void praiseATopicFromTheListAndAReplyInTheDetails() {
        Activity topics = javaStudy("alice", "alice123");
        ListView list = (ListView) topics.findViewById(R.id.lv_group);
        View row = list.getChildAt(Screens.row(list, "Generics question") - list.getFirstVisiblePosition());
        row.findViewById(R.id.praise_topic_view).performClick();
        // The topic had no praises, so a single tap takes its count on the row to 1.
        AppDriver.waitFor(() -> Screens.texts(row.findViewById(R.id.praise_topic_view)).contains("1"));

        Activity detail = open(topics, "Generics question");
        // The details screen names alice among the users who praised the topic.
        assertTrue(AppDriver.visibleTexts(detail).contains(detail.getString(R.string.topic_praise, "Alice Walker")));
        ListView replies = (ListView) detail.findViewById(R.id.topic_detail_list);
        // The reply is found by its time, 12:00, which separates it from the later one at 13:00.
        View reply = replies.getChildAt(Screens.row(replies, "2026-11-03 12:00") - replies.getFirstVisiblePosition());
        reply.findViewById(R.id.praise_discuss_view).performClick();
        // The new reply praise is waited for in the store, then its count is checked on the row.
        AppDriver.waitFor(() -> driver.server.store().table("groups_postPraises").size() == 1);
        assertEquals("1", ((TextView) reply.findViewById(R.id.praise_discuss_view)).getText().toString());
    }

    @Test
    public void ownerSticksLocksUnlocksAndDeletesAMembersTopic() {
        Activity topics = javaStudy("alice", "alice123");
        Activity detail = open(topics, "Generics question");
        // Topic 2 is Generics question, a topic created by a member that alice may still manage.
        Store.Row topic = driver.server.store().find("groups_threads", "id", 2);

        Screens.menuItem(detail, detail.getString(R.string.stick_topic_title));
        // Sticking swaps the menu's item for its cancel counterpart; each menuItems call opens the
        // popup and dismisses it again.
        AppDriver.waitFor(() -> Screens.menuItems(detail).contains(detail.getString(R.string.cancel_stick_title)));
        assertEquals("Y", topic.str("isStick"));
        Screens.menuItem(detail, detail.getString(R.string.lock_topic_title));
        // Locking disables reply input; the store then holds status "L".
        AppDriver.waitFor(() -> !detail.findViewById(R.id.input_et).isEnabled());
        assertEquals("L", topic.str("status"));

        // A locked topic is unlocked before it can be removed.
        Screens.menuItem(detail, "Topic delete");
        Screens.dialog().findViewById(R.id.btn_right).performClick();
        // Deleting a locked topic is refused with the lock tip, and the topic stays.
        assertEquals(detail.getString(R.string.topic_lock_tips), AppDriver.lastToast());
        Screens.menuItem(detail, detail.getString(R.string.cancel_lock_title));
        AppDriver.waitFor(() -> detail.findViewById(R.id.input_et).isEnabled());
        Screens.menuItem(detail, "Topic delete");
        Screens.dialog().findViewById(R.id.btn_right).performClick();
        AppDriver.waitFor(detail::isFinishing);
        // After unlocking, the delete succeeds, the details screen finishes and the topic is
        // removed from the store.
        assertNull(driver.server.store().find("groups_threads", "id", 2));
        Screens.returnTo(topics, detail);
        // The result handed back makes the list drop the deleted topic.
        AppDriver.waitFor(() -> !AppDriver.visibleTexts(topics).contains("Generics question"));
    }

    @Test
    public void theMenuFollowsOwnerAndCreatorRights() {
        Activity topics = javaStudy("bob", "bob123");
        Activity own = open(topics, "Generics question");
        // As the topic's creator, bob's menu offers only deletion.
        assertEquals(Arrays.asList("Topic delete"), Screens.menuItems(own));
        own.finish();

        Screens.tapRow((ListView) topics.findViewById(R.id.lv_group), "Welcome to Java Study");
        Activity others = driver.next();
        AppDriver.waitFor(() -> AppDriver.visibleTexts(others).contains("Introduce yourself here."));
        // Gives the details screen time to finish loading, so the hidden menu is not just a screen
        // that has not loaded yet.
        AppDriver.idle(500);
        // bob neither created this topic nor owns the group, so the title bar shows no menu.
        assertFalse(Screens.titleMenu(others.getWindow().getDecorView()).isShown());
    }

    @Test
    public void aTopicCountsOnePraisePerUserAndNoneWhileLocked() {
        Activity topics = javaStudy("alice", "alice123");
        ListView list = (ListView) topics.findViewById(R.id.lv_group);
        View welcome = list.getChildAt(Screens.row(list, "Welcome to Java Study") - list.getFirstVisiblePosition());
        View praise = welcome.findViewById(R.id.praise_topic_view);
        // The welcome topic starts with one praise from another user.
        assertTrue(Screens.texts(praise).contains("1"));
        praise.performClick();
        AppDriver.waitFor(() -> Screens.texts(praise).contains("2"));
        praise.performClick();
        // A second praise by the same user is refused with a toast and leaves the count at 2.
        assertEquals(topics.getString(R.string.topic_already_praise), AppDriver.lastToast());
        assertTrue(Screens.texts(praise).contains("2"));

        View old = list.getChildAt(Screens.row(list, "Old news") - list.getFirstVisiblePosition());
        old.findViewById(R.id.praise_topic_view).performClick();
        // Praising the locked Old news topic is refused with the lock tip.
        assertEquals(topics.getString(R.string.topic_lock_tips), AppDriver.lastToast());
        AppDriver.idle(200);
        // After a pause that lets any late request land, the store holds just the earlier praise
        // and alice's one.
        assertEquals(2, driver.server.store().table("groups_threadPraises").size());
    }
}
