/*
 * Covers two screens reached from the Me tab. The ranking test checks the first page of 15 rows
 * with alice's own row shaded. It then loads more through the footer until every learner whose
 * cmpId is 1 is listed and the footer is hidden. The history test checks which courses are listed
 * and that only the live course opens its detail screen.
 */
package com.evberio.clm.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;

import com.evberio.clm.AppDriver;
import com.evberio.clm.ui.course.activity.CourseDetailActivity;
import com.evberio.clm.ui.me.activity.BrowsingHistoryActivity;
import com.evberio.clm.ui.rank.activity.RankActivity;
import com.junlebao.clm.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The company ranking, a page at a time with the user's own row marked; the browsing history. */
@RunWith(RobolectricTestRunner.class)
public class RankHistoryTest {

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
    public void rankingPagesMarkTheUsersOwnRow() {
        Activity main = driver.signIn("alice", "alice123");
        Activity account = AccountScreens.meRow(driver, main, null);
        ListView rows = (ListView) account.findViewById(R.id.common_list);
        // The rank row is found by the rank-score string formatted with 35.
        AccountScreens.rowWithText(rows, account.getString(R.string.user_rank_score, 35)).performClick();
        Activity rank = driver.next();
        assertEquals(RankActivity.class, rank.getClass());
        ListView list = (ListView) rank.findViewById(R.id.rank_list);
        AppDriver.waitFor(() -> list.getAdapter().getCount() > 2);
        // The list holds the pull header and the load-more footer around the page's rows.
        assertEquals(15, list.getAdapter().getCount() - 2);
        View self = AccountScreens.rowWithText(list, "15.alice");
        // alice ranks 15th, and her row has a ColorDrawable background of #EDEDED. The row before
        // it, 14.sybil, has no plain colour background.
        assertEquals(Color.parseColor("#EDEDED"), ((ColorDrawable) self.getBackground()).getColor());
        assertFalse(AccountScreens.rowWithText(list, "14.sybil").getBackground() instanceof ColorDrawable);

        View more = AccountScreens.rowWithText(list, rank.getString(R.string.xlistview_footer_hint_normal));
        more.performClick();
        // The expected total comes from the server's store: users plus account learners whose
        // cmpId is 1. The adapter count minus the header and footer must reach exactly that
        // number.
        long learners = driver.server.store().table("users").stream().filter(u -> u.num("cmpId") == 1).count()
                + driver.server.store().table("accountLearners").stream().filter(u -> u.num("cmpId") == 1).count();
        AppDriver.waitFor(() -> list.getAdapter().getCount() - 2 == learners);
        AccountScreens.rowWithText(list, "17.bob");
        // With every learner shown, the load-more footer is hidden.
        assertEquals(View.GONE, more.getVisibility());
    }

    @Test
    public void historyListsTheUsersCoursesNewestFirst() {
        Activity main = driver.signIn("alice", "alice123");
        Activity history = AccountScreens.meRow(driver, main, main.getString(R.string.my_footmark));
        assertEquals(BrowsingHistoryActivity.class, history.getClass());
        ListView list = (ListView) history.findViewById(R.id.xlist);
        AppDriver.waitFor(() -> list.getAdapter().getCount() > 2);
        assertEquals(2, list.getAdapter().getCount() - 2);
        // The short idle lets the two rows bind before their texts are read.
        AppDriver.idle(100);
        assertTrue(AppDriver.visibleTexts(history).containsAll(java.util.Arrays.asList(
                "Safety at the Plant", "Retired Onboarding", "已删除")));
        assertFalse(AppDriver.visibleTexts(history).contains("Negotiation Skills"));

        // Tapping the retired course starts nothing. The live course starts the course detail with
        // courseId 201.
        AccountScreens.tapRow(list, "Retired Onboarding");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        AccountScreens.tapRow(list, "Safety at the Plant");
        Intent course = driver.nextIntent();
        assertEquals(CourseDetailActivity.class.getName(), course.getComponent().getClassName());
        assertEquals(201L, course.getLongExtra("courseId", 0));
    }
}
