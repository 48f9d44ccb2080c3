/*
 * Opens the course search from the public categories screen. An empty keyword must be refused with
 * a toast and must leave no history. Searching "ing" must list only the matching courses, and the
 * chosen result must build the right detail intent. The test then starts the search screen afresh
 * twice: the keyword is kept in history and can be tapped back into the box, and after clearing it
 * stays gone on a later start.
 */
package com.evberio.clm.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.evberio.clm.AppDriver;
import com.evberio.clm.ui.course.activity.CourseDetailActivity;
import com.evberio.clm.ui.search.activity.SearchActivity;
import com.junlebao.clm.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Searching courses by keyword from the category screen, with the search history kept and cleared. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Screens.TALL)
public class SearchTest {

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
    public void keywordSearchKeepsAndClearsHistory() {
        Activity main = driver.signIn("alice", "alice123");
        Screens.waitForTexts(main, "Negotiation Skills");
        Screens.tap(main, main.getString(R.string.course_public_title));
        Activity categories = driver.next();
        // The search box on the categories screen is clicked like a button; it opens the search
        // activity rather than taking input there.
        categories.findViewById(R.id.search_edit_box).performClick();
        Activity search = driver.next();
        assertEquals(SearchActivity.class, search.getClass());

        // An empty keyword is refused before any request, and nothing is kept.
        Screens.tap(search, search.getString(R.string.search));
        assertEquals(search.getString(R.string.search_input_tips), AppDriver.lastToast());
        // The history area is still hidden after the refused search, so an empty keyword was not
        // saved.
        assertFalse(search.findViewById(R.id.history_area).isShown());

        ((EditText) search.findViewById(R.id.search_edit_box)).setText("ing");
        Screens.tap(search, search.getString(R.string.search));
        // waitForTexts needs these three titles in this order among the visible texts, with other
        // texts allowed between them.
        Screens.waitForTexts(search, "Presenting With Confidence",
                "Reading Balance Sheets", "Selling to Distributors");
        // "Negotiation Skills" does not contain "ing", so it must be filtered out of the results.
        assertFalse(AppDriver.visibleTexts(search).contains("Negotiation Skills"));
        Screens.tap(search, "Selling to Distributors");
        Intent detail = driver.nextIntent();
        assertEquals(CourseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(204L, detail.getLongExtra("courseId", 0));
        // Opening a course from search sets originType to "C", unlike the "Q" sent from a plan.
        assertEquals("C", detail.getStringExtra("originType"));

        // The keyword is kept for the next search, until the history is cleared.
        Activity again = driver.start(new Intent(main, SearchActivity.class));
        assertTrue(again.findViewById(R.id.history_area).isShown());
        // Tapping the history entry must put the keyword back into the search box.
        Screens.tap(again, "ing");
        assertEquals("ing", ((EditText) again.findViewById(R.id.search_edit_box)).getText().toString());
        Screens.tap(again, again.getString(R.string.clean_history));
        assertFalse(again.findViewById(R.id.history_area).isShown());
        // A further fresh start confirms that clearing was kept, not only hidden on the screen
        // that cleared it.
        assertFalse(driver.start(new Intent(main, SearchActivity.class)).findViewById(R.id.history_area).isShown());
    }
}
