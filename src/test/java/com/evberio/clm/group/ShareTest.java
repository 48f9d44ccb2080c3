/*
 * Drives the app as a signed-in user through sharing a course, first to chosen colleagues and then
 * as a topic in a group, and reads the results both on screen and in the stub server's store. Each
 * test gets a fresh AppDriver in setUp and stops it in tearDown. The private helpers chain in a
 * fixed order: courseDetail needs a signed-in main screen, share needs the course details it
 * returns, and tapTarget needs the grid that share returns. myShares and signInAs both work from
 * the main screen's Me tab, page 2.
 */
package com.evberio.clm.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.evberio.clm.AppDriver;
import com.evberio.clm.ui.course.activity.CourseDetailActivity;
import com.evberio.clm.ui.course.activity.CourseShareContactListActivity;
import com.evberio.clm.ui.learninggroup.activity.ChoiceGroupActivity;
import com.evberio.clm.ui.learninggroup.activity.TopicsCreateActivity;
import com.evberio.clm.ui.share.activity.ShareActivity;
import com.junlebao.clm.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.Store;

/** Sharing a course to colleagues or to a group, and the shares sent and received. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ShareTest {

    /** A course of the home tab's latest courses (104, origin Q), as its details describe it. */
    private static final String COURSE = "Negotiation Skills";
    /**
     * shown waits for this description as well as the title, so a details screen that shows only
     * the name does not count as loaded.
     */
    private static final String ABOUT = "Reach an agreement both sides keep.";

    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    /** Opens the course from the home tab and waits for its details. */
    private Activity courseDetail(Activity main) {
        // Screens.tap throws an AssertionError when the text is missing, so this waits until the
        // home tab's course list has loaded.
        AppDriver.waitFor(() -> AppDriver.visibleTexts(main).contains(COURSE));
        Screens.tap(main.getWindow().getDecorView(), COURSE);
        // shown checks that the tap started the course details screen and not some other screen.
        return shown(driver.next());
    }

    /** The course's details, once they show the course. */
    private static Activity shown(Activity detail) {
        assertEquals(CourseDetailActivity.class, detail.getClass());
        AppDriver.waitFor(() -> AppDriver.visibleTexts(detail).containsAll(Arrays.asList(COURSE, ABOUT)));
        return detail;
    }

    /** The course screen's menu Share: the share dialog and its targets. */
    private static GridView share(Activity detail) {
        Screens.menuItem(detail, detail.getString(R.string.share));
        // Gives the share dialog time to appear before Screens.dialog reads the latest dialog.
        AppDriver.idle(100);
        GridView targets = (GridView) Screens.dialog().findViewById(R.id.share_dialog_gv);
        // Fixes the order of the targets, which callers rely on: position 0 shares with colleagues
        // and position 1 shares to a group.
        assertEquals(Arrays.asList(detail.getString(R.string.share_student_text),
                detail.getString(R.string.share_topic_group_text)), Screens.texts(targets));
        return targets;
    }

    private static void tapTarget(GridView targets, int position) {
        // Uses getChildAt(position) directly, which holds only while the grid shows every target
        // starting from position 0, as it does with these two.
        targets.performItemClick(targets.getChildAt(position), position, 0);
        AppDriver.idle(10);
    }

    /** My shares, opened from the Me tab. */
    private Activity myShares(Activity main) {
        Screens.swipeTo(main, 2);
        // The Me tab's rows handle their own clicks, so the row view is clicked instead of going
        // through the list's item click.
        Screens.tapRowView((ListView) Screens.page(main).findViewById(R.id.list), main.getString(R.string.my_share));
        Activity shares = driver.next();
        assertEquals(ShareActivity.class, shares.getClass());
        return shares;
    }

    /** The page of My shares: 0 what colleagues shared with me, 1 what I shared. */
    private static View tab(Activity shares, int page) {
        ViewPager pager = (ViewPager) shares.findViewById(R.id.vp_content);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView();
    }

    /** Signs out from the Me tab's settings and signs the account in; returns its main screen. */
    private Activity signInAs(Activity main, String account, String password) {
        Screens.swipeTo(main, 2);
        Screens.tapRowView((ListView) Screens.page(main).findViewById(R.id.list), main.getString(R.string.my_setting));
        Activity settings = driver.next();
        Screens.tap(settings.getWindow().getDecorView(), settings.getString(R.string.exit));
        // Confirms the sign-out in the dialog, which leads to the sign-in screen that driver.next
        // returns.
        Screens.dialog().findViewById(R.id.btn_right).performClick();
        AppDriver.idle(10);
        AppDriver.enterCredentials(driver.next(), account, password);
        // Sign-in finishes asynchronously; waiting for a started activity keeps driver.next from
        // running before the new main screen exists.
        AppDriver.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return driver.next();
    }

    @Test
    public void shareACourseFromItsDetailsWithAColleagueWhoOpensIt() {
        Activity main = driver.signIn("alice", "alice123");
        Activity detail = courseDetail(main);
        tapTarget(share(detail), 0);
        Activity picker = driver.next();
        assertEquals(CourseShareContactListActivity.class, picker.getClass());
        ListView contacts = Screens.contacts(picker);
        // Confirming before any colleague is picked only shows a tip toast and leaves the picker
        // open.
        Screens.menu(picker.getWindow().getDecorView());
        assertEquals(picker.getString(R.string.share_no_select_tips), AppDriver.lastToast());
        Screens.tapRow(contacts, "Bob Stone");
        Screens.tapRow(contacts, "Ivy Jones");
        Screens.menu(picker.getWindow().getDecorView());
        // The second menu tap confirms the two picks; returnTo hands the picker's result to the
        // details screen, which then opens the message dialog.
        Screens.returnTo(detail, picker);

        ((EditText) Screens.dialog().findViewById(R.id.share_et)).setText("Worth your time");
        Screens.dialog().findViewById(R.id.btn_right).performClick();
        // Waits until the latest toast equals this exact text, which shows that the send has
        // completed.
        AppDriver.waitFor(() -> "分享成功".equals(AppDriver.lastToast()));
        // Finds the share record by the message typed in the dialog, which is stored as the
        // record's title.
        Store.Row share = driver.server.store().find("share_records", "title", "Worth your time");
        assertEquals(104L, share.num("courseId"));
        assertEquals("Q", share.str("originType"));
        // The sender must be alice's user id, since she is the signed-in account.
        assertEquals(1001L, share.num("userId"));
        // Collects the ids of everyone who received this share, in the order the store holds them.
        List<Long> receivers = new ArrayList<>();
        for (Store.Row r : driver.server.store().table("share_receivers")) {
            if (r.num("shareId") == share.num("id")) {
                receivers.add(r.num("userId"));
            }
        }
        assertEquals(Arrays.asList(1002L, 1133L), receivers);

        // What I shared lists it by the course's name.
        Activity sent = myShares(main);
        // The sent page shows a count of 2 receivers and joins their names with a comma and no
        // space.
        AppDriver.waitFor(() -> Screens.texts(tab(sent, 1)).containsAll(Arrays.asList(
                sent.getString(R.string.send_share_count, 2), "Bob Stone,Ivy Jones", "Worth your time", COURSE)));

        // Bob, signed in on the device, finds it among what colleagues shared with him and opens it.
        Activity received = myShares(signInAs(main, "bob", "bob123"));
        // Bob's received page counts one share and names the sender, Alice Walker.
        AppDriver.waitFor(() -> Screens.texts(tab(received, 0)).containsAll(Arrays.asList(
                received.getString(R.string.received_share_count, 1), "Alice Walker", "Worth your time", COURSE)));
        Screens.tap(tab(received, 0), COURSE);
        shown(driver.next());
        // Opening the shared course sets isRead to 1 on Bob's receiver row.
        assertEquals(1L, driver.server.store().find("share_receivers", "shareId", share.num("id")).num("isRead"));
    }

    @Test
    public void shareACourseToAGroupAsATopic() {
        Activity main = driver.signIn("alice", "alice123");
        // Target 1 shares to a group instead of to colleagues.
        tapTarget(share(courseDetail(main)), 1);
        Activity choice = driver.next();
        assertEquals(ChoiceGroupActivity.class, choice.getClass());
        ListView groups = (ListView) choice.findViewById(R.id.lv_group);
        AppDriver.waitFor(() -> Screens.texts(groups).contains("Sales Team"));
        Screens.tapRow(groups, "Sales Team");
        // A group without share permission answers the tap with a toast and opens no screen, so
        // the next screen comes from the Java Study tap.
        assertEquals(choice.getString(R.string.group_share_not_permission), AppDriver.lastToast());
        Screens.tapRow(groups, "Java Study");
        Activity create = driver.next();
        assertEquals(TopicsCreateActivity.class, create.getClass());
        // The topic screen shows the attached course by name before any text is entered.
        assertTrue(AppDriver.visibleTexts(create).contains(COURSE));
        ((EditText) create.findViewById(R.id.groups_topic_title)).setText("Read this");
        ((EditText) create.findViewById(R.id.groups_topic_content)).setText("Helps in every deal.");
        Screens.menu(create.getWindow().getDecorView());
        // The title-bar menu sends the topic, and the screen finishes once the send succeeds.
        AppDriver.waitFor(create::isFinishing);

        Store.Row topic = driver.server.store().find("groups_threads", "title", "Read this");
        // 3 is Java Study's group id in the store.
        assertEquals(3L, topic.num("groupId"));
        // The topic keeps its courses as a list of rows; only the first one is checked.
        Store.Row course = (Store.Row) ((List<?>) topic.get("course")).get(0);
        assertEquals(104L, course.num("courseId"));
        assertEquals("Q", course.str("originType"));
        assertEquals(COURSE, course.str("courseName"));

        // In the group, the topic shows the course, which opens the course's details.
        Screens.swipeTo(main, 1);
        AppDriver.waitFor(() -> Screens.texts(Screens.page(main)).contains("Java Study"));
        Screens.tapRow((ListView) Screens.page(main).findViewById(R.id.lv_group), "Java Study");
        Activity topics = driver.next();
        AppDriver.waitFor(() -> AppDriver.visibleTexts(topics).contains("Read this"));
        // Tapping the course inside the group's topic list opens the same course details.
        Screens.tap(topics.getWindow().getDecorView(), COURSE);
        shown(driver.next());
    }

    @Test
    public void mySharesListReceivedAndSentSharesAndMarkThemRead() {
        Activity main = driver.signIn("alice", "alice123");
        Activity shares = myShares(main);
        // Waits for a share that already exists in the store, which shows the received page has
        // loaded.
        AppDriver.waitFor(() -> AppDriver.visibleTexts(shares).contains("Worth a look"));
        List<String> shown = AppDriver.visibleTexts(shares);
        // The first page lists what colleagues shared with me.
        assertEquals(Arrays.asList("Shared with me", "My shares"), Screens.texts(shares.findViewById(R.id.sliding_tab)));
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Bob Stone", "Fire Drill Procedure",
                shares.getString(R.string.received_share_count, 1))));
        // Keeps the unread mark's view so the test can check later that it has been hidden.
        View unread = AppDriver.shown(shares, R.id.img_noread);

        AppDriver.shown(shares, R.id.item_course_layout).performClick();
        AppDriver.waitFor(() -> !unread.isShown());
        // Share 1 is the one from Bob shown on the received page; clicking its course marks
        // alice's receiver row as read.
        assertEquals(1L, driver.server.store().find("share_receivers", "shareId", 1).num("isRead"));
        // The details screen is checked through the intent that started it: course 203 with origin
        // C.
        Intent detail = driver.nextIntent();
        assertEquals(CourseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(203L, detail.getLongExtra("courseId", 0));
        assertEquals("C", detail.getStringExtra("originType"));

        ((ViewPager) shares.findViewById(R.id.vp_content)).setCurrentItem(1, false);
        // The sent page loads when it is shown, so the test waits for its course before checking
        // the count of 1.
        AppDriver.waitFor(() -> AppDriver.visibleTexts(shares).contains("Time Management Basics"));
        assertTrue(AppDriver.visibleTexts(shares).toString(), AppDriver.visibleTexts(shares).contains(
                shares.getString(R.string.send_share_count, 1)));
    }
}
