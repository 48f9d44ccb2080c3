/*
 * Tests the message screens reached from the home grid: the paged notice list, the announcements
 * list it links to, a notice's details and its read mark, and deleting the loaded notices. Each
 * test opens the list through openNotices, which signs in, taps the entry by its text and waits
 * for rows. clickText and find walk the window's visible view tree to tap a text the way a user
 * would. notices() counts data rows by taking header and footer views out of the adapter count.
 */
package com.evberio.clm.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evberio.clm.AppDriver;
import com.evberio.clm.ui.message.activity.AnnouncementListActivity;
import com.evberio.clm.ui.message.activity.MessageDetailsActivity;
import com.evberio.clm.ui.message.activity.MessageListActivity;
import com.junlebao.clm.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

/** Notices and announcements from the home grid, a notice's details, and deleting notices. */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest {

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
    public void noticesArePagedTheNewestAnnouncementLeadsToTheAnnouncementsAndDeleteClearsTheLoaded() {
        Activity list = openNotices();
        ListView rows = (ListView) list.findViewById(R.id.xlist);
        // The first page holds 10 notices; tapping the footer loads the next page and brings the
        // count to 11.
        assertEquals(10, notices(rows));
        assertTrue(AppDriver.visibleTexts(list).contains("[" + list.getString(R.string.message_notice_type) + "] Safety training starts #1"));
        // Scrolls near the end so the footer is on screen before it is tapped.
        rows.setSelection(rows.getAdapter().getCount() - 2);
        AppDriver.idle(100);
        AppDriver.shown(list, R.id.xlistview_footer_content).performClick();
        AppDriver.waitFor(() -> notices(rows) == 11);

        clickText(list, list.getString(R.string.announcement_title));
        Activity announcements = driver.next();
        assertEquals(AnnouncementListActivity.class, announcements.getClass());
        AppDriver.waitFor(() -> AppDriver.visibleTexts(announcements).contains("Office closed on Friday"));
        assertTrue(AppDriver.visibleTexts(announcements).contains("New canteen opening hours"));
        // The third title must not appear on the announcements screen.
        assertFalse(AppDriver.visibleTexts(announcements).contains("Reminder: sales workshop"));

        // The right menu opens a confirmation dialog, and its btn_right confirms the delete.
        list.findViewById(R.id.common_right_menu_view).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_right).performClick();
        AppDriver.waitFor(() -> AppDriver.visibleTexts(list).contains(list.getString(R.string.message_not_content)));
        assertEquals(list.getString(R.string.message_delete_success), AppDriver.lastToast());
        // Once the list is empty, the delete menu text must no longer be visible.
        assertFalse(AppDriver.visibleTexts(list).contains(list.getString(R.string.delete)));
        // Only the notices the list had loaded are deleted: announcements and bob's stay.
        assertEquals(3, driver.server.store().table("messageNotices").size());
    }

    @Test
    public void aNoticeRowOpensItsDetailsAndIsMarkedRead() {
        Activity list = openNotices();
        ListView rows = (ListView) list.findViewById(R.id.xlist);
        String title = "[" + AppDriver.app().getString(R.string.message_remind_type) + "] Reminder: finish Excel basics #2";
        View row = row(rows, title);
        // The title colour before the tap is kept, so a change after the tap shows that the row
        // was marked read.
        int unread = ((TextView) row.findViewById(R.id.tv_message_title)).getCurrentTextColor();
        rows.performItemClick(row, rows.getPositionForView(row), 0);
        AppDriver.idle(100);
        // The row is looked up again because the list may have rebuilt its child views after the
        // tap.
        assertTrue(((TextView) row(rows, title).findViewById(R.id.tv_message_title)).getCurrentTextColor() != unread);

        Activity details = driver.next();
        assertEquals(MessageDetailsActivity.class, details.getClass());
        AppDriver.waitFor(() -> AppDriver.visibleTexts(details).contains("Your Excel basics course is due on Friday."));
        assertTrue(AppDriver.visibleTexts(details).contains(details.getString(R.string.message_remind_type)));
        Store.Row notice = driver.server.store().find("messageNotices", "id", 102);
        // The server's record must also show the notice as read.
        assertEquals(true, notice.get("readStatus"));
    }

    private Activity openNotices() {
        Activity main = driver.signIn("alice", "alice123");
        clickText(main, main.getString(R.string.myxiaoxi));
        Activity list = driver.next();
        assertEquals(MessageListActivity.class, list.getClass());
        ListView rows = (ListView) list.findViewById(R.id.xlist);
        // Waits until at least one notice has loaded, then idles so the rows are laid out before
        // any test looks them up.
        AppDriver.waitFor(() -> notices(rows) > 0);
        AppDriver.idle(100);
        return list;
    }

    private static int notices(ListView rows) {
        // The adapter's count includes header and footer views, so they are subtracted to get the
        // number of data rows.
        return rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount();
    }

    /**
     * Searches only the children currently on screen; a title that is off screen throws an
     * AssertionError.
     */
    private static View row(ListView rows, String title) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView text = (TextView) rows.getChildAt(i).findViewById(R.id.tv_message_title);
            if (text != null && title.equals(text.getText().toString())) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError("No row " + title);
    }

    /** Taps the view that shows the text, as a person taps it (its nearest clickable parent). */
    public static void clickText(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("Nothing to tap shows " + text);
        }
        view.performClick();
    }

    private static View find(View view, String text) {
        // A hidden view returns null at once, so a hidden branch is skipped with all of its
        // children.
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            // Climbs from the matching text to its nearest ancestor with a click listener. If none
            // has one, the search goes on through the remaining children.
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.hasOnClickListeners()) {
                    return v;
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
