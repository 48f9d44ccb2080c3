/*
 * Seeds eleven copies of course 204 as courses 301 to 311 so that the sales category holds more
 * than one page, then walks from the home grid into the enterprise category list. A category with
 * sub-categories opens on its tabs and its courses. The sales list first shows a page without the
 * tenth copy. After the footer is tapped, the list loads the eleventh copy and the footer hint
 * goes away. Tapping a course fires the detail intent, which is checked for its id and origin
 * without the screen being started.
 */
package com.evberio.clm.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.evberio.clm.AppDriver;
import com.evberio.clm.ui.course.activity.CourseDetailActivity;
import com.evberio.clm.ui.course.activity.InsideCategoryActivity;
import com.evberio.clm.ui.course.activity.InsideCategoryDetailsActivity;
import com.junlebao.clm.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.Store;

/** Enterprise courses: categories, a category's sub-category tabs, and a paged course list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Screens.TALL)
public class EnterpriseCourseTest {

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
    public void categoriesOpenTabbedAndPagedCourseLists() {
        // The sales category holds more than a page of courses.
        Store store = driver.server.store();
        // Each copy keeps every field of course 204, so it is listed wherever 204 is, but gets its
        // own name and an id of 300 + i.
        for (int i = 1; i <= 11; i++) {
            Store.Row course = new Store.Row();
            course.putAll(store.find("courses", "id", 204));
            course.put("id", 300L + i);
            course.put("name", "Sales call " + i);
            store.table("courses").add(course);
        }
        Activity main = driver.signIn("alice", "alice123");
        Screens.waitForTexts(main, "Company courses");
        Screens.tap(main, main.getString(R.string.inside_course_category_title));
        Activity categories = driver.next();
        assertEquals(InsideCategoryActivity.class, categories.getClass());
        Screens.waitForTexts(categories, "Sales");

        // The category screen stays open under the one it started, so the test taps it again next
        // without going back.
        Screens.tap(categories, "Plant operations");
        Activity plant = driver.next();
        assertEquals(InsideCategoryDetailsActivity.class, plant.getClass());
        Screens.waitForTexts(plant, "Safety", "Products", "Safety at the Plant",
                "Fire Drill Procedure", "Our Product Line");

        Screens.tap(categories, "Sales");
        Activity sales = driver.next();
        Screens.waitForTexts(sales, "Sales", "Selling to Distributors", "Sales call 1");
        // The tenth copy is missing before loading more, which shows that the first page stops
        // short of the new courses.
        assertFalse(AppDriver.visibleTexts(sales).contains("Sales call 10"));
        // Tapping the footer's load-more hint fetches the next page.
        Screens.tap(sales, sales.getString(R.string.xlistview_footer_hint_normal));
        Screens.waitForTexts(sales, "Sales call 11");
        assertFalse(AppDriver.visibleTexts(sales).contains(sales.getString(R.string.xlistview_footer_hint_normal)));

        Screens.tap(sales, "Sales call 10");
        Intent detail = driver.nextIntent();
        assertEquals(CourseDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Course 310 is the copy named Sales call 10, since 300 + 10 = 310.
        assertEquals(310L, detail.getLongExtra("courseId", 0));
        assertEquals("C", detail.getStringExtra("originType"));
    }
}
