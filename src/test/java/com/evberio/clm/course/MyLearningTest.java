package com.evberio.clm.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.evberio.clm.AppDriver;
import com.evberio.clm.ui.course.activity.CourseDetailActivity;
import com.evberio.clm.ui.course.activity.CoursePlanActivity;
import com.evberio.clm.ui.selfstudy.activity.SelfStudyActivity;
import com.evberio.clm.ui.task.activity.StudyTaskDetailsActivity;
import com.junlebao.clm.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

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
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    @Test
    public void myLearningListsTaskAndCourseAndOpensTheTasksPlanAndItsCourses() {
        Store store = driver.server.store();
        Activity main = driver.signIn("bob", "bob123");
        Playing.openMeTab(main);
        Screens.tap(main, main.getString(R.string.my_learn));
        Activity learning = driver.next();
        assertTrue(learning instanceof SelfStudyActivity);
        // Bob's study task 9113, and course 101, which he added, with one of its three chapters done.
        Screens.waitForTexts(learning, "New Starter Programme", "# Time Management Basics",
                learning.getString(R.string.my_study_status_doing, 33, "%"));

        Screens.tap(learning, "# Time Management Basics");
        Activity course = driver.next();
        assertTrue(course instanceof CourseDetailActivity);
        Screens.waitForTexts(course, "Time Management Basics", "1.1 Where the hours go");
        course.onBackPressed();

        Screens.tap(learning, "New Starter Programme");
        Activity task = driver.next();
        assertTrue(task instanceof StudyTaskDetailsActivity);
        assertEquals(9113, task.getIntent().getLongExtra("taskId", 0));
        Screens.waitForTexts(task, "New Starter Programme", "Starter Programme");
        // The task's plan; its first phase has no courses yet.
        Screens.tap(task, "Starter Programme");
        Activity plan = driver.next();
        assertTrue(plan instanceof CoursePlanActivity);
        Screens.waitForTexts(plan, "Starter Programme", "全部", "阶段二", "阶段三");
        assertFalse(AppDriver.visibleTexts(plan).contains("阶段一"));
        Screens.tap(plan, "阶段三");
        AppDriver.waitFor(() -> Screens.pageTexts(plan, R.id.course_plan_vp, 2).contains("# Reading Balance Sheets"));
        assertFalse(Screens.pageTexts(plan, R.id.course_plan_vp, 2).contains("Presenting With Confidence"));

        Screens.tap(plan, "# Reading Balance Sheets");
        Activity detail = driver.next();
        Screens.waitForTexts(detail, "Reading Balance Sheets", "Balance sheets");
        // Opened for the task's plan.
        AppDriver.waitFor(() -> store.find("playOpens", "crsId", 103) != null);
        Store.Row open = store.find("playOpens", "crsId", 103);
        assertEquals(Arrays.asList(1002L, "T_P"), Arrays.asList(open.get("userId"), open.get("source")));
    }
}
