/*
 * Drives a signed-in user from the home screen to a document chapter and accepts the download
 * prompt. The PDF reader is then built by hand from the intent the detail screen fired, and the
 * test waits until its counter shows the first of three pages. It checks that the download record
 * for chapter 1031 is finished and that its file exists. It then swipes past every page until the
 * last-page toast appears and leaves through the back control. The play record is awaited only
 * after the controller has paused, stopped and destroyed the reader, and it must show the chapter
 * completed.
 */
package com.evberio.clm.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.evberio.clm.AppDriver;
import com.evberio.clm.service.download.CourseDownloadInfo;
import com.evberio.clm.service.download.CourseDownloadManager;
import com.evberio.clm.ui.pdf.activity.PdfPlayActivity;
import com.evberio.clm.ui.pdf.view.PdfPlayView;
import com.evberio.download.task.AbsDownloadTask;
import com.junlebao.clm.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;

import stubserver.Store;

/** A document chapter: downloaded, paged through to its end, the page reached sent on leaving. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Screens.TALL)
public class DocumentChapterTest {

    /**
     * Created anew before each test and stopped after it.
     */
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
    public void documentIsDownloadedPagedAndItsPageSent() {
        Store store = driver.server.store();
        Activity main = driver.signIn("alice", "alice123");
        Screens.waitForTexts(main, "Reading Balance Sheets");
        Screens.tap(main, "Reading Balance Sheets");
        Activity detail = driver.next();
        Screens.waitForTexts(detail, "Balance sheets");
        Screens.tap(detail, "Balance sheets");
        Playing.answer(detail.getString(R.string.yes_text));
        // The reader is built from the intent the app fired rather than started by the app, since
        // Robolectric records started activities without running them; setup takes it through
        // create, start and resume.
        ActivityController<PdfPlayActivity> controller =
                Robolectric.buildActivity(PdfPlayActivity.class, driver.nextIntent()).setup();
        PdfPlayActivity pdf = controller.get();
        TextView pageNumber = (TextView) pdf.findViewById(R.id.tv_pageNumber);
        // The counter reads page/total, so 1/3 means the downloaded file has been opened with its
        // three pages.
        AppDriver.waitFor(() -> "1/3".equals(pageNumber.getText().toString()));
        // The download record is looked up by course 103, chapter 1031 and the origin code shown.
        CourseDownloadInfo download = CourseDownloadManager.getInstance().getDownloadInfoByChapter(103, 1031, "Q");
        assertEquals(AbsDownloadTask.STATUS_FINISH, download.getStatus());
        assertTrue(new File(download.getDownloadFileName()).isFile());

        PdfPlayView reader = (PdfPlayView) AppDriver.shown(pdf, R.id.pdf_play_view);
        // Gives the reader 100 ms of idle time before the first swipe.
        Playing.play(100);
        swipe(reader);
        assertEquals("2/3", pageNumber.getText().toString());
        swipe(reader);
        assertEquals("3/3", pageNumber.getText().toString());
        // A third swipe on the last page turns nothing and instead raises the last-page toast.
        swipe(reader);
        assertEquals(pdf.getString(R.string.pdf_play_last), AppDriver.lastToast());

        // Leaving sends the page reached: the last of three, so the chapter is completed.
        AppDriver.shown(pdf, R.id.common_back_layout).performClick();
        // Back finishes the activity but does not destroy it, so the lifecycle is run down by hand
        // on the next line.
        assertTrue(pdf.isFinishing());
        controller.pause().stop().destroy();
        // The record arrives asynchronously, so the test polls until a row exists and its status
        // is completed.
        AppDriver.waitFor(() -> store.find("playRecords", "chapterId", 1031) != null
                && "completed".equals(store.find("playRecords", "chapterId", 1031).str("lessonStatus")));
        Store.Row record = store.find("playRecords", "chapterId", 1031);
        // The third page gives location 2, so locations here count from 0; progress 66 is two
        // thirds truncated, 200 / 3 = 66.
        assertEquals(2, record.num("lessonLocation"));
        assertEquals(66, record.num("lessonProgress"));
    }

    /** A finger drags the page most of the way to the left. */
    public static void swipe(View view) {
        // All four events share one down time and are 400 ms apart, running from 90% across to 5%,
        // a leftward drag of 85% of the width; the last MOVE and the UP share an x, so the gesture
        // ends at rest.
        long start = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        float[] xs = {view.getWidth() * 0.9f, view.getWidth() * 0.5f, view.getWidth() * 0.05f, view.getWidth() * 0.05f};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < xs.length; i++) {
            // obtain returns a pooled event, so each event is recycled once it has been
            // dispatched.
            MotionEvent event = MotionEvent.obtain(start, start + 400 * i, actions[i], xs[i], y, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        // Lets the page turn settle for 500 ms before the caller reads the counter.
        Playing.play(500);
    }
}
