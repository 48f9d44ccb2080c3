/*
 * Follows a second user through My learning, where a study task and a course the user added appear
 * with their progress. From there the test enters the course's detail, the task's details and the
 * task's course plan with its phase tabs. It finishes the task's document chapter in the PDF
 * reader and feeds the reader's result back by hand. It then checks that the item, the plan and
 * the list row move to complete and 75%. Playing the plan's video chapter to its end brings the
 * task to complete. Screens opened earlier stay live and are tapped again later, so the order of
 * steps matters.
 */
package com.evberio.clm.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evberio.clm.AppDriver;
import com.evberio.clm.service.task.entity.LearnBean;
import com.evberio.clm.ui.course.activity.CourseDetailActivity;
import com.evberio.clm.ui.course.activity.CoursePlanActivity;
import com.evberio.clm.ui.pdf.activity.PdfPlayActivity;
import com.evberio.clm.ui.selfstudy.activity.SelfStudyActivity;
import com.evberio.clm.ui.task.activity.StudyTaskDetailsActivity;
import com.evberio.clm.ui.view.XListView;
import com.junlebao.clm.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import stubserver.Store;

/** My learning (tasks and the courses added, with their progress) and a task's course plan. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Screens.TALL)
public class MyLearningTest {

    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        // Registers every video chapter with the media player shadow before any screen tries to
        // play one.
        Playing.knowVideos(driver.server);
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    @Test
    public void myLearningListsTaskAndCourseAndOpensTheTasksPlanAndItsCourses() {
        Store store = driver.server.store();
        Activity main = driver.signIn("bob", "bob123");
        Screens.waitForTexts(main, "1 to do");
        Playing.openMeTab(main);
        Screens.tap(main, main.getString(R.string.my_learn));
        Activity learning = driver.next();
        assertTrue(learning instanceof SelfStudyActivity);
        // Bob's study task 9113, and course 101, which he added, with one of its three chapters done.
        Screens.waitForTexts(learning, "New Starter Programme", "# Time Management Basics",
                learning.getString(R.string.my_study_status_doing, 33, "%"));
        // Row 0 is the task, and its progress rate starts at 0.
        assertEquals(0, taskRow(learning).getProgressRate());

        Screens.tap(learning, "# Time Management Basics");
        Activity course = driver.next();
        assertTrue(course instanceof CourseDetailActivity);
        Screens.waitForTexts(course, "Time Management Basics", "1.1 Where the hours go");
        // Backing out of the detail returns to the list, so the task row can be tapped next.
        course.onBackPressed();

        Screens.tap(learning, "New Starter Programme");
        Activity task = driver.next();
        assertTrue(task instanceof StudyTaskDetailsActivity);
        // The task id travels as a long extra and matches the task listed.
        assertEquals(9113, task.getIntent().getLongExtra("taskId", 0));
        Screens.waitForTexts(task, "New Starter Programme", "Starter Programme", "Reading Balance Sheets");
        assertTrue(AppDriver.visibleTexts(task).contains("0%"));
        // The task's plan; its first phase has no courses yet.
        Screens.tap(task, "Starter Programme");
        Activity plan = driver.next();
        assertTrue(plan instanceof CoursePlanActivity);
        // The first phase has no courses and gets no tab, which the next assertion checks.
        Screens.waitForTexts(plan, "Starter Programme", "全部", "阶段二", "阶段三");
        assertFalse(AppDriver.visibleTexts(plan).contains("阶段一"));
        Screens.tap(plan, "阶段三");
        // Page index 2 of the plan's pager is the third tab; the test waits for its list to fill
        // before checking that the video course is not on it.
        AppDriver.waitFor(() -> Screens.pageTexts(plan, R.id.course_plan_vp, 2).contains("# Reading Balance Sheets"));
        assertFalse(Screens.pageTexts(plan, R.id.course_plan_vp, 2).contains("Presenting With Confidence"));

        Screens.tap(plan, "# Reading Balance Sheets");
        Activity detail = driver.next();
        Screens.waitForTexts(detail, "Reading Balance Sheets", "Balance sheets");
        // Opened for the task's plan.
        AppDriver.waitFor(() -> store.find("playOpens", "crsId", 103) != null);
        Store.Row open = store.find("playOpens", "crsId", 103);
        // The open is logged with this user's id and the plan's source code.
        assertEquals(Arrays.asList(1002L, "T_P"), Arrays.asList(open.get("userId"), open.get("source")));

        // The task's own course, read to the end from the task: the item is complete, the task half way
        // through its plan (one of two courses) and so at 75%.
        Screens.tap(task, "Reading Balance Sheets");
        Activity own = driver.next();
        Screens.waitForTexts(own, "Balance sheets");
        Screens.tap(own, "Balance sheets");
        Playing.answer(own.getString(R.string.yes_text));
        Intent reading = driver.nextIntent();
        // As in DocumentChapterTest, the reader is built from the recorded intent.
        ActivityController<PdfPlayActivity> controller = Robolectric.buildActivity(PdfPlayActivity.class, reading).setup();
        PdfPlayActivity pdf = controller.get();
        TextView pageNumber = (TextView) pdf.findViewById(R.id.tv_pageNumber);
        AppDriver.waitFor(() -> "1/3".equals(pageNumber.getText().toString()));
        Playing.play(100);
        // Two swipes take the reader from 1/3 to 3/3.
        DocumentChapterTest.swipe(AppDriver.shown(pdf, R.id.pdf_play_view));
        DocumentChapterTest.swipe(AppDriver.shown(pdf, R.id.pdf_play_view));
        assertEquals("3/3", pageNumber.getText().toString());
        // Back, as on a device, where the reader is not its task's first screen and so finishes.
        pdf.finish();
        // The lifecycle is run down before the store is polled for this user's record of chapter
        // 1031.
        controller.pause().stop().destroy();
        AppDriver.waitFor(() -> "completed".equals(status(store, 1002, 1031)));
        // Robolectric does not pass results between activities by itself, so the reader's result
        // code is handed by hand to the course screen that started it.
        shadowOf(own).receiveResult(reading, shadowOf(pdf).getResultCode(), null);
        Screens.waitForTexts(task, "75%");
        // The item at 100 and the plan at 50 average to the task's figure: (100 + 50) / 2 = 75.
        ProgressBar item = (ProgressBar) Screens.near(task, "Reading Balance Sheets", R.id.course_study_progress);
        assertEquals(100, item.getProgress());
        assertEquals(50, ((ProgressBar) Screens.near(task, "Starter Programme", R.id.course_study_progress)).getProgress());
        // My learning is opened anew from the Me tab so that its row is read fresh.
        Screens.tap(main, main.getString(R.string.my_learn));
        assertEquals(75, taskRow(waitForRows(driver.next())).getProgressRate());

        // The plan's other course, played to the end: every item is complete, and so is the task.
        Screens.tap(plan, "Presenting With Confidence");
        Activity video = driver.next();
        Screens.waitForTexts(video, "Presenting With Confidence", "Presenting");
        // The center button starts playback and brings up a prompt that is answered yes.
        AppDriver.shown(video, R.id.player_center_button).performClick();
        Playing.answer(video.getString(R.string.yes_text));
        // The surface must exist before playing, and the full video length then runs it to its
        // end.
        Playing.makeSurface(video);
        Playing.play(Playing.VIDEO_MS);
        AppDriver.waitFor(() -> "completed".equals(status(store, 1002, 1021)));
        Screens.tap(main, main.getString(R.string.my_learn));
        Activity again = waitForRows(driver.next());
        // The row's user status now reads C, and the list shows the completed label.
        assertEquals("C", taskRow(again).getUserActStatus());
        Screens.waitForTexts(again, learning.getString(R.string.my_study_status_complete));
        // Home no longer counts it once pulled down.
        XListView home = (XListView) main.findViewById(R.id.xlist);
        ((XListView.IXListViewListener) ReflectionHelpers.getField(home, "mListViewListener")).onRefresh();
        Screens.waitForTexts(main, "0 to do");
    }

    /**
     * Waits until the freshly opened list has loaded the task before its rows are read.
     */
    private static Activity waitForRows(Activity learning) {
        Screens.waitForTexts(learning, "New Starter Programme");
        return learning;
    }

    /** The study task's row of My learning (listed first). */
    private static LearnBean taskRow(Activity learning) {
        ListView rows = (ListView) learning.findViewById(R.id.xlist);
        // The XListView wraps its adapter with header and footer views, so the item is read from
        // the wrapped adapter.
        return (LearnBean) ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter().getItem(0);
    }

    /** The lesson status of the user's play record of a chapter, or null. */
    private static String status(Store store, long userId, long chapterId) {
        // Scans the whole table and returns the first row matching both ids, or null if there is
        // none yet, so callers can poll.
        for (Store.Row row : store.table("playRecords")) {
            if (row.num("userId") == userId && row.num("chapterId") == chapterId) {
                return row.str("lessonStatus");
            }
        }
        return null;
    }
}
