/*
 * Walks one course's detail screen from first load to the browsing history, checking each action
 * both on screen and in the test server's store. Before anything is tapped, the detail must show
 * the course's title, chapter tree, synopsis, comment count and existing comment. Adding the
 * course to my learning, opening a chapter and posting a comment each leave a row in the store.
 * The posted comment reaches the detail only when the discuss screen's result is handed back by
 * hand. The sections run in order on the same screens, so each one relies on what the previous one
 * left.
 */
package com.evberio.clm.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.evberio.clm.AppDriver;
import com.evberio.clm.ui.course.activity.CourseDetailActivity;
import com.evberio.clm.ui.course.activity.CourseTestActivity;
import com.evberio.clm.ui.course.activity.DiscussActivity;
import com.junlebao.clm.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

/** A course's detail: synopsis, chapters, comments and posting one, adding it to my learning, and the
 * browse record an opened chapter leaves in the browsing history. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Screens.TALL)
public class CourseDetailTest {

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
    public void detailShowsCourseTakesCommentsAndRecordsBrowsing() {
        Store store = driver.server.store();
        Activity main = driver.signIn("alice", "alice123");
        Screens.waitForTexts(main, "Time Management Basics");
        Screens.tap(main, "Time Management Basics");
        Activity detail = driver.next();
        assertEquals(CourseDetailActivity.class, detail.getClass());
        Screens.waitForTexts(detail, "Time Management Basics", "Chapter 1 Your week", "1.1 Where the hours go",
                "1.2 Planning the week", "Chapter 2 Check yourself", "2.1 Quiz", "Plan the week, keep the day.",
                detail.getString(R.string.course_detail_total_comment, 1), "Bob Stone", "Useful from day one.");
        // The loading tip being gone shows that the detail finished loading.
        assertFalse(AppDriver.visibleTexts(detail).contains(detail.getString(R.string.loading_tips)));

        // Add to my learning: the server records it and the button goes.
        Screens.tap(detail, detail.getString(R.string.course_add_learn));
        AppDriver.waitFor(() -> detail.getString(R.string.add_self_study_success).equals(AppDriver.lastToast()));
        assertFalse(AppDriver.visibleTexts(detail).contains(detail.getString(R.string.course_add_learn)));
        // 1001 is the signed-in user's id in the store, and 101 is this course.
        assertEquals(101L, store.find("courseFavorites", "userId", 1001).num("courseId"));

        // Opening a chapter (here the quiz, on the mobile network) leaves a browse record.
        Screens.tap(detail, "2.1 Quiz");
        // Taps yes on the mobile network question in the latest dialog, through its window's
        // views.
        Screens.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), detail.getString(R.string.yes_text));
        Intent quiz = driver.nextIntent();
        assertEquals(CourseTestActivity.class.getName(), quiz.getComponent().getClassName());
        assertEquals(1015L, quiz.getLongExtra("chapterId", 0));
        // The history row and the access row are written after the tap returns, so the check is
        // polled.
        AppDriver.waitFor(() -> store.find("courseHistory", "resourceId", 101) != null && !store.table("courseAccess").isEmpty());
        assertEquals(1001L, store.find("courseHistory", "resourceId", 101).num("userId"));
        // accessTarget holds a nested row whose resourceId is kept as the string "101".
        assertEquals("101", ((Store.Row) store.find("courseAccess", "userId", 1001).get("accessTarget")).str("resourceId"));

        // A comment needs stars; once posted the list shows it first.
        Screens.tap(detail, detail.getString(R.string.course_write_comment));
        Intent write = driver.nextIntent();
        Activity discuss = driver.start(write);
        assertEquals(DiscussActivity.class, discuss.getClass());
        ((EditText) discuss.findViewById(R.id.et_discuss)).setText("Clear examples");
        discuss.findViewById(R.id.bt_discuss_submit).performClick();
        // Submitting text without a rating is refused with this toast, and the screen stays open.
        assertEquals("您还没为我打分呢", AppDriver.lastToast());
        ((ViewGroup) discuss.findViewById(R.id.discuss_rating)).getChildAt(3).performClick();
        discuss.findViewById(R.id.bt_discuss_submit).performClick();
        AppDriver.waitFor(discuss::isFinishing);
        // The discuss screen finishes with result code 530. The test hands that result to the
        // detail with receiveResult, using the same intent that started the discuss screen.
        assertEquals(530, shadowOf(discuss).getResultCode());
        shadowOf(detail).receiveResult(write, 530, null);
        // After the result, the detail reloads its comments: the count goes from 1 to 2, and the
        // new comment appears with its author.
        Screens.waitForTexts(detail, detail.getString(R.string.course_detail_total_comment, 2),
                "Alice Walker", "Clear examples", "Bob Stone");
        assertEquals(4L, store.find("courseRemarks", "remark", "Clear examples").num("grade"));

        // The browsing history lists the course first, before what was browsed earlier.
        Playing.openMeTab(main);
        Screens.tap(main, main.getString(R.string.my_footmark));
        Activity history = driver.next();
        Screens.waitForTexts(history, "Time Management Basics", "Safety at the Plant");
        // The course just opened comes ahead of one that was already in the history.
        assertTrue(Screens.inOrder(AppDriver.visibleTexts(history), "Time Management Basics", "Safety at the Plant"));
    }
}
