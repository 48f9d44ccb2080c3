package com.evberio.clm.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.evberio.banner.BannerPagerView;
import com.evberio.clm.AppDriver;
import com.evberio.clm.ui.course.activity.CourseCategoryActivity;
import com.evberio.clm.ui.course.activity.CourseDetailActivity;
import com.evberio.clm.ui.course.activity.CourseListActivity;
import com.evberio.clm.ui.course.activity.InsideCategoryActivity;
import com.evberio.clm.ui.home.activity.ClmMainActivity;
import com.evberio.clm.ui.message.MessageObserver;
import com.evberio.clm.ui.message.activity.MessageListActivity;
import com.evberio.clm.ui.task.activity.ExamTaskListActivity;
import com.evberio.clm.ui.task.activity.StudyTaskListActivity;
import com.evberio.clm.ui.tutor.activity.TutorCategoryActivity;
import com.evberio.clm.ui.webpage.activity.WebPageActivity;
import com.junlebao.clm.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


/** The home tab: function grid, notice dot, banner and the latest courses, each opening its screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Screens.TALL)
public class HomeTabTest {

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
    public void homeTabShowsGridBannerAndLatestCoursesThatOpenTheirScreens() {
        Activity main = driver.signIn("alice", "alice123");
        // Alice's study and exam tasks not yet finished (learning.json).
        Screens.waitForTexts(main, "11 to do", "3 to take", "Company courses", "Negotiation Skills");

        // Each grid item opens its screen; the course items say which origin they list.
        int[] names = {R.string.study_task_title, R.string.exam_task_title, R.string.myxiaoxi,
                R.string.course_public_title, R.string.master_course, R.string.inside_course_category_title};
        Class<?>[] screens = {StudyTaskListActivity.class, ExamTaskListActivity.class, MessageListActivity.class,
                CourseCategoryActivity.class, TutorCategoryActivity.class, InsideCategoryActivity.class};
        String[] origins = {null, null, null, "Q", null, "C"};
        for (int i = 0; i < names.length; i++) {
            Screens.tap(main, main.getString(names[i]));
            Intent opened = driver.nextIntent();
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
            assertEquals(main.getString(names[i]), opened.getStringExtra("title"));
            assertEquals(origins[i], opened.getStringExtra("originType"));
        }

        // The notice dot shows while the server's latest notice is newer than the one last read.
        View noticeDot = Screens.near(main, main.getString(R.string.myxiaoxi), R.id.item_dot_view);
        assertTrue(noticeDot.isShown());
        // What the notice screens report once a notice is read.
        MessageObserver.getInstance().notifyMessageReadChange();
        assertFalse(noticeDot.isShown());

        // The banner: a course opens its detail, a link opens the web page.
        BannerPagerView banner = (BannerPagerView) AppDriver.shown(main, R.id.banner_pager);
        Screens.currentPage(banner).performClick();
        Intent course = driver.nextIntent();
        assertEquals(CourseDetailActivity.class.getName(), course.getComponent().getClassName());
        assertEquals(101L, course.getLongExtra("courseId", 0));
        assertEquals("Q", course.getStringExtra("originType"));
        Screens.nextPage(banner).performClick();
        Intent link = driver.nextIntent();
        assertEquals(WebPageActivity.class.getName(), link.getComponent().getClassName());
        assertEquals("https://learning.example/news/spring", link.getStringExtra("target_url"));

        // The latest courses, newest first; one opens its detail, the header the full list.
        String[] latest = {"Negotiation Skills", "Presenting With Confidence", "Time Management Basics",
                "Reading Balance Sheets"};
        assertTrue(Screens.inOrder(AppDriver.visibleTexts(main), latest));
        Screens.tap(main, "Presenting With Confidence");
        assertEquals(102L, driver.nextIntent().getLongExtra("courseId", 0));
        Screens.tap(main, main.getString(R.string.home_course_more));
        Activity list = driver.next();
        assertEquals(CourseListActivity.class, list.getClass());
        Screens.waitForTexts(list, latest);

        // The notice read is remembered: the next start shows no dot. The counts follow the tasks.
        driver.server.store().find("learning_examTasks", "taskId", 9301).put("status", "C");
        driver.launch();
        AppDriver.idle(3500);
        Activity again = driver.next();
        assertEquals(ClmMainActivity.class, again.getClass());
        Screens.waitForTexts(again, "2 to take", "Negotiation Skills");
        assertFalse(Screens.near(again, again.getString(R.string.myxiaoxi), R.id.item_dot_view).isShown());
    }
}
