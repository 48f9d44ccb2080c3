/*
 * Checks what the course screens store in the local database and how they rebuild from it once the
 * test server is stopped. Each test first loads screens online so their data is written, then
 * calls driver.server.stop() and opens them again, expecting the same content. Course rows are
 * kept per origin, so "C" and "Q" lists never mix. Chapters keep a lesson status that can be
 * changed locally, and the home grid comes back after a relaunch. courseCenter is the shared
 * helper that opens a center and waits until its lists are shown.
 */
package com.evberio.clm.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.evberio.clm.AppDriver;
import com.evberio.clm.service.dao.factory.DaoManager;
import com.evberio.clm.service.dao.impl.ChapterDaoImpl;
import com.evberio.clm.service.dao.impl.CourseDaoImpl;
import com.evberio.clm.service.resource.biz.CourseBizImpl;
import com.evberio.clm.service.resource.entity.ChapterBean;
import com.evberio.clm.ui.course.activity.CourseCenterActivity;
import com.evberio.clm.ui.home.activity.ClmMainActivity;
import com.junlebao.clm.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.navigation.CourseNavigator;

/** What the course screens keep on the device and show when the server can't be reached: the first
 * page of each origin's lists, a course's detail and chapters, and the home grid. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Screens.TALL)
public class CourseTablesTest {

    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    /** The course center of one origin, once its recommended and popular lists are shown. */
    private Activity courseCenter(Activity from, String origin, String recommended, String popular) {
        // No KEY_TITLE is set here; only the origin extra is passed.
        Intent intent = new Intent(from, CourseCenterActivity.class);
        intent.putExtra("originType", origin);
        Activity center = driver.start(intent);
        // Pages 1 and 2 are polled for one known title each, which works whether the lists come
        // from the server or, offline, from the kept rows.
        AppDriver.waitFor(() -> Screens.pageTexts(center, R.id.course_center_vp, 1).contains(recommended)
                && Screens.pageTexts(center, R.id.course_center_vp, 2).contains(popular));
        return center;
    }

    @Test
    public void eachOriginsFirstListPageIsKeptApart() {
        Activity main = driver.signIn("alice", "alice123");
        courseCenter(main, "C", "Safety at the Plant", "Fire Drill Procedure");
        courseCenter(main, "Q", "Time Management Basics", "Presenting With Confidence");
        CourseDaoImpl courses = DaoManager.getInstance().getDao(CourseDaoImpl.class);
        assertEquals("Safety at the Plant", courses.getCourse(201, "C").getName());
        assertEquals("Q", courses.getCourse(101, "Q").getOriginType());
        // Course 201 was kept under "C" only, so asking for it under "Q" finds nothing.
        assertNull(courses.getCourse(201, "Q"));

        // From here on, every list must come from the database.
        driver.server.stop();
        Activity enterprise = courseCenter(main, "C", "Safety at the Plant", "Fire Drill Procedure");
        // The enterprise center does not pick up the open courses' rows, even though both origins
        // are stored.
        assertFalse(Screens.pageTexts(enterprise, R.id.course_center_vp, 1).contains("Time Management Basics"));
        assertTrue(Screens.inOrder(Screens.pageTexts(enterprise, R.id.course_center_vp, 2), "Fire Drill Procedure",
                "Our Product Line", "Safety at the Plant", "Selling to Distributors"));
        Activity open = courseCenter(main, "Q", "Time Management Basics", "Presenting With Confidence");
        assertTrue(Screens.inOrder(Screens.pageTexts(open, R.id.course_center_vp, 1), "Time Management Basics",
                "Reading Balance Sheets"));
        assertFalse(Screens.pageTexts(open, R.id.course_center_vp, 1).contains("Safety at the Plant"));
    }

    @Test
    public void detailAndChaptersAreReadBackWithTheirStatus() {
        Activity main = driver.signIn("alice", "alice123");
        Activity detail = driver.start(CourseNavigator.createCourseDetailIntent(main, 101, "Q", "C"));
        Screens.waitForTexts(detail, "2.1 Quiz");
        // A chapter's status, as the progress of a played chapter sets it.
        CourseBizImpl.getInstance().updateLocalChapterStatus(101, 1012, "Q", "completed");
        // Only 1012 was marked completed, so every other chapter of course 101 keeps "not
        // attempted". The chapter title is the failure message, naming the chapter that broke.
        for (ChapterBean chapter : DaoManager.getInstance().<ChapterDaoImpl>getDao(ChapterDaoImpl.class)
                .getChapterList(101, "Q")) {
            assertEquals(chapter.getItemTitle(), chapter.getId() == 1012 ? "completed" : "not attempted",
                    chapter.getLessonStatus());
        }

        driver.server.stop();
        // The same intent as above, now rendered with the server down, so the title, chapter tree
        // and synopsis all come from the stored rows.
        Activity offline = driver.start(CourseNavigator.createCourseDetailIntent(main, 101, "Q", "C"));
        Screens.waitForTexts(offline, "Time Management Basics", "Chapter 1 Your week",
                "1.1 Where the hours go", "1.2 Planning the week", "Chapter 2 Check yourself", "2.1 Quiz",
                "Plan the week, keep the day.");
    }

    @Test
    public void homeGridIsShownFromItsCacheOffline() {
        Activity main = driver.signIn("alice", "alice123");
        // Waiting for the grid texts lets the home grid load and be kept before the server goes.
        Screens.waitForTexts(main, "11 to do", "Negotiation Skills");
        driver.server.stop();
        driver.launch();
        // Gives the relaunched app time before its next started screen is taken.
        AppDriver.idle(3500);
        Activity again = driver.next();
        assertEquals(ClmMainActivity.class, again.getClass());
        // With the server stopped, these grid texts can only come from the cache.
        Screens.waitForTexts(again, "11 to do", "3 to take", "Company courses");
    }
}
