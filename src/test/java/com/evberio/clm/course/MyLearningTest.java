package com.evberio.clm.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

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

import app.navigation.CourseNavigator;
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
    public void myLearningListsTasksAndCoursesWithProgressAndOpensThem() {
        Activity main = driver.signIn("bob", "bob123");
        Playing.openMeTab(main);
        Screens.tap(main, main.getString(R.string.my_learn));
        Activity learning = driver.next();
        assertTrue(learning instanceof SelfStudyActivity);
        // Bob added course 101 and finished one of its three chapters.
        Screens.waitForTexts(learning, "New Starter Programme", "# Time Management Basics",
                learning.getString(R.string.my_study_status_doing, 33, "%"));

        Screens.tap(learning, "# Time Management Basics");
        Intent course = driver.nextIntent();
        assertEquals(CourseDetailActivity.class.getName(), course.getComponent().getClassName());
        assertEquals(101, course.getLongExtra("courseId", 0));
        assertEquals("Q", course.getStringExtra("originType"));
        Screens.tap(learning, "New Starter Programme");
        Intent task = driver.nextIntent();
        assertEquals(StudyTaskDetailsActivity.class.getName(), task.getComponent().getClassName());
        assertEquals(301, task.getLongExtra("taskId", 0));
    }

    @Test
    public void taskPlanShowsEachPhaseOnItsTabAndOpensItsCoursesForTheTask() {
        Store store = driver.server.store();
        Activity main = driver.signIn("alice", "alice123");
        // As a study task's details open its plan; the plan's first phase has no courses yet.
        CourseNavigator.startCoursePlanFromTest(main, 505, "Q");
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
        AppDriver.waitFor(() -> store.find("playOpens", "userId", 1001) != null);
        assertEquals("T_P", store.find("playOpens", "userId", 1001).str("source"));
    }
}
