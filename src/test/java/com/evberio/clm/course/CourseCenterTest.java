/*
 * Opens screens straight from intents built in the test, carrying the extras each screen reads,
 * after a normal sign-in. The first test loads the course center's three pages for origin "Q" and
 * follows its search and classification buttons. It then walks from a category in the full course
 * list to a plan. The second test opens the enterprise course list and the study-together videos,
 * and checks that tapping a course sends its id and origin to the course detail. Where a tap leads
 * to a screen not under test, only the started intent is checked, through driver.nextIntent.
 */
package com.evberio.clm.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.evberio.clm.AppDriver;
import com.evberio.clm.ui.course.activity.CourseAllActivity;
import com.evberio.clm.ui.course.activity.CourseCategoryDetailActivity;
import com.evberio.clm.ui.course.activity.CourseCenterActivity;
import com.evberio.clm.ui.course.activity.CourseDetailActivity;
import com.evberio.clm.ui.course.activity.CoursePlanActivity;
import com.evberio.clm.ui.course.activity.InsideCourseActivity;
import com.evberio.clm.ui.search.activity.SearchActivity;
import com.evberio.clm.ui.studytogether.activity.MicroVideoActivity;
import com.junlebao.clm.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Screens nothing starts yet, started with the extras they read: course center, all courses,
 * enterprise course list and the study-together videos. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Screens.TALL)
public class CourseCenterTest {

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
    public void courseCenterTabsAndCategoriesLeadToPlans() {
        Activity main = driver.signIn("alice", "alice123");
        // Built with the signed-in main activity as context; KEY_TITLE and "originType" are the
        // extras the center reads.
        Intent intent = new Intent(main, CourseCenterActivity.class);
        intent.putExtra(CourseCenterActivity.KEY_TITLE, "Open courses");
        intent.putExtra("originType", "Q");
        Activity center = driver.start(intent);
        // Latest, recommended and popular courses.
        AppDriver.waitFor(() -> Screens.inOrder(Screens.pageTexts(center, R.id.course_center_vp, 0),
                "Negotiation Skills", "Presenting With Confidence", "Time Management Basics", "Reading Balance Sheets")
                && Screens.inOrder(Screens.pageTexts(center, R.id.course_center_vp, 1), "Time Management Basics",
                "Reading Balance Sheets")
                && Screens.inOrder(Screens.pageTexts(center, R.id.course_center_vp, 2), "Presenting With Confidence",
                "Time Management Basics", "Reading Balance Sheets", "Negotiation Skills"));
        // Recommended holds only two of the four courses; Negotiation Skills appears on the latest
        // and popular pages but not here.
        assertFalse(Screens.pageTexts(center, R.id.course_center_vp, 1).contains("Negotiation Skills"));

        center.findViewById(R.id.search_view).performClick();
        assertEquals(SearchActivity.class.getName(), driver.nextIntent().getComponent().getClassName());
        center.findViewById(R.id.classification_view).performClick();
        // The classification button starts the full course list, which must show all seven names
        // checked below.
        Activity all = driver.next();
        assertEquals(CourseAllActivity.class, all.getClass());
        Screens.waitForTexts(all, "General skills", "Managing yourself", "Speaking",
                "Management", "Managing a team", "Professional skills", "Accounts");

        Screens.tap(all, "Managing yourself");
        Activity plans = driver.next();
        assertEquals(CourseCategoryDetailActivity.class, plans.getClass());
        // The category's page lists its plans; the tap below uses the plan's title exactly as
        // shown, brackets included.
        Screens.waitForTexts(plans, "Two weeks to a calmer calendar.", "Productive Week (3)");
        Screens.tap(plans, "Productive Week (3)");
        Intent plan = driver.nextIntent();
        assertEquals(CoursePlanActivity.class.getName(), plan.getComponent().getClassName());
        // Tapping the plan passes its id, 501, as a long extra; 0 is only the default returned
        // when the extra is missing.
        assertEquals(501L, plan.getLongExtra("planId", 0));
    }

    @Test
    public void enterpriseListAndStudyTogetherOpenCourses() {
        Activity main = driver.signIn("alice", "alice123");
        // This screen is opened with no extras at all.
        Activity inside = driver.start(new Intent(main, InsideCourseActivity.class));
        Screens.waitForTexts(inside, "Fire Drill Procedure", "Our Product Line",
                "Selling to Distributors", "Safety at the Plant");
        Screens.tap(inside, "Our Product Line");
        Intent course = driver.nextIntent();
        assertEquals(CourseDetailActivity.class.getName(), course.getComponent().getClassName());
        // An enterprise course goes to the detail with origin "C", while the study-together video
        // below goes with "Q".
        assertEquals(202L, course.getLongExtra("courseId", 0));
        assertEquals("C", course.getStringExtra("originType"));

        Activity videos = driver.start(new Intent(main, MicroVideoActivity.class));
        Screens.waitForTexts(videos, "Time Management Basics", "Reading Balance Sheets");
        Screens.tap(videos, "Reading Balance Sheets");
        course = driver.nextIntent();
        assertEquals(103L, course.getLongExtra("courseId", 0));
        assertEquals("Q", course.getStringExtra("originType"));
    }
}
