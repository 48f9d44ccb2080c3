/*
 * Drives a signed-in user from the home screen into the public course categories, switches to a
 * second-level category, opens one of its plans and taps a course, checking at each step which
 * activity opens and what it shows. A new AppDriver is built before the test and stopped after it,
 * so screens and server state start fresh each time.
 */
package com.evberio.clm.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.evberio.clm.AppDriver;
import com.evberio.clm.ui.course.activity.CourseCategoryActivity;
import com.evberio.clm.ui.course.activity.CourseDetailActivity;
import com.evberio.clm.ui.course.activity.CoursePlanActivity;
import com.junlebao.clm.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** Public courses: the fixed categories, their second-level categories and plans, a plan's courses. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Screens.TALL)
public class PublicCourseTest {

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
    public void categoryPlanLeadsToItsCourses() {
        Activity main = driver.signIn("alice", "alice123");
        Screens.waitForTexts(main, "Negotiation Skills");
        // Screens.tap clicks the first shown text view whose trimmed text equals this string, or
        // its nearest ancestor with a click listener or list row; it throws an AssertionError if
        // the text is not shown.
        Screens.tap(main, main.getString(R.string.course_public_title));
        Activity categories = driver.next();
        assertEquals(CourseCategoryActivity.class, categories.getClass());
        Screens.waitForTexts(categories, "Managing yourself", "Productive Week", "Speaking", "Stage Presence");
        // Every name in the category_array_names resource must appear somewhere among the visible
        // texts. Unlike waitForTexts, this check ignores their order.
        assertTrue(AppDriver.visibleTexts(categories).containsAll(
                Arrays.asList(categories.getResources().getStringArray(R.array.category_array_names))));

        Screens.tap(categories, "Management");
        Screens.waitForTexts(categories, "Managing a team", "First-time Manager");
        // After switching to Management, a plan of the earlier category must no longer be visible,
        // so the list was replaced rather than added to.
        assertFalse(AppDriver.visibleTexts(categories).contains("Stage Presence"));

        Screens.tap(categories, "First-time Manager");
        Activity plan = driver.next();
        assertEquals(CoursePlanActivity.class, plan.getClass());
        Screens.waitForTexts(plan, "First-time Manager", "Negotiation Skills");

        Screens.tap(plan, "Negotiation Skills");
        // Only the intent for the course detail is checked, for its course id and the two extras
        // set by the plan screen. getLongExtra falls back to 0, so a missing courseId fails the
        // equality check instead of throwing.
        Intent detail = driver.nextIntent();
        assertEquals(CourseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(104L, detail.getLongExtra("courseId", 0));
        assertEquals("Q", detail.getStringExtra("originType"));
        assertEquals("P", detail.getStringExtra("source"));
    }
}
