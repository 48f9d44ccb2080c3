/*
 * One long scenario drives course 101's chapter downloads through the app's screens while reading
 * their state straight from CourseDownloadManager. It downloads the quiz alone, then starts all
 * chapters against a stalled server so they can be caught running and then paused, and restores
 * the server before resuming. From the Me tab's download screens it resumes one chapter by its row
 * and the rest with start all, then deletes one chapter. Finally it opens the course from a
 * finished chapter to play the video and the quiz from disk. Each step leans on the state the
 * previous one left, so the order cannot be changed freely.
 */
package com.evberio.clm.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.evberio.clm.AppDriver;
import com.evberio.clm.player.widget.media.QDVideoView;
import com.evberio.clm.service.download.CourseDownloadInfo;
import com.evberio.clm.service.download.CourseDownloadManager;
import com.evberio.clm.ui.course.activity.CourseDetailActivity;
import com.evberio.clm.ui.download.activity.AllCourseDownloadActivity;
import com.evberio.clm.ui.download.activity.DownloadActivity;
import com.evberio.download.task.AbsDownloadTask;
import com.junlebao.clm.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.net.ServerSocket;

/**
 * Chapter downloads: one and then all of a course's chapters from its chapter tab, paused while the network
 * stalls, resumed one and all from the download screens of the Me tab, one deleted, and the
 * downloaded video and quiz played from their files.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Screens.TALL)
public class ChapterDownloadTest {

    /**
     * Chapter ids of course 101 as the test maps them: 1012 is "1.1 Where the hours go", 1013 is
     * "1.2 Planning the week" and 1015 is "2.1 Quiz".
     */
    private static final long[] CHAPTERS = {1012, 1013, 1015};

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
    public void chaptersAreDownloadedPausedResumedDeletedAndPlayedFromTheirFile() throws Exception {
        Activity main = driver.signIn("alice", "alice123");
        Screens.waitForTexts(main, "Time Management Basics");
        Screens.tap(main, "Time Management Basics");
        Activity detail = driver.next();
        Screens.waitForTexts(detail, "1.1 Where the hours go", "1.2 Planning the week", "2.1 Quiz");

        // One chapter by its own button, on the mobile network once agreed.
        Screens.near(detail, "2.1 Quiz", R.id.download_bar).performClick();
        Playing.answer(detail.getString(R.string.continue_text));
        // Waiting on the manager's record rather than the screen ties this step to the download
        // having really ended.
        AppDriver.waitFor(() -> status(1015) == AbsDownloadTask.STATUS_FINISH);

        // All chapters; the network stalls, so they are paused.
        ServerSocket stall = Playing.stall(driver.server);
        TextView all = (TextView) AppDriver.shown(detail, R.id.download_all);
        all.performClick();
        Playing.answer(detail.getString(R.string.continue_text));
        // While downloads run, the same button reads as pause all; after pausing it goes back to
        // download all.
        assertEquals(detail.getString(R.string.all_pause), all.getText().toString());
        // Waiting for 1012 to run before tapping again makes sure the pause tap acts on a download
        // that has started.
        AppDriver.waitFor(() -> status(1012) == AbsDownloadTask.STATUS_RUNNING);
        all.performClick();
        AppDriver.waitFor(() -> status(1012) == AbsDownloadTask.STATUS_PAUSE && status(1013) == AbsDownloadTask.STATUS_PAUSE
                && status(1015) == AbsDownloadTask.STATUS_PAUSE);
        assertEquals(detail.getString(R.string.all_download), all.getText().toString());
        // The server is restored before opening the download screens, or the resumed chapters
        // below could never finish.
        Playing.recover(driver.server, stall);

        // Me tab, Downloads: the course with its three paused chapters.
        Playing.openMeTab(main);
        Screens.tap(main, main.getString(R.string.download_title));
        Activity courses = driver.next();
        assertTrue(courses instanceof AllCourseDownloadActivity);
        Screens.waitForTexts(courses, "Time Management Basics");
        Screens.tap(courses, "Time Management Basics");
        Activity downloads = driver.next();
        assertTrue(downloads instanceof DownloadActivity);
        Screens.waitForTexts(downloads, "1.1 Where the hours go", "1.2 Planning the week", "2.1 Quiz",
                downloads.getString(R.string.all_start_download_text));

        // One resumed by its row, then the rest with "start all".
        Screens.tap(downloads, "1.1 Where the hours go");
        Playing.answer(downloads.getString(R.string.continue_text));
        AppDriver.waitFor(() -> status(1012) == AbsDownloadTask.STATUS_FINISH);
        // Resuming one row leaves the others alone, so 1013 stays paused until start all is
        // tapped.
        assertEquals(AbsDownloadTask.STATUS_PAUSE, status(1013));
        Screens.tap(downloads, downloads.getString(R.string.all_start_download_text));
        Playing.answer(downloads.getString(R.string.continue_text));
        AppDriver.waitFor(() -> status(1013) == AbsDownloadTask.STATUS_FINISH && status(1015) == AbsDownloadTask.STATUS_FINISH);
        // Once every chapter is finished, the start-all button is hidden.
        AppDriver.waitFor(() -> !downloads.findViewById(R.id.btn_all_start_download).isShown());
        for (long chapter : CHAPTERS) {
            assertTrue(new File(info(chapter).getDownloadFileName()).length() > 0);
        }

        // Delete the second video: its row, record and file go.
        File deleted = new File(info(1013).getDownloadFileName());
        Screens.tap(downloads, downloads.getString(R.string.editestring));
        Screens.tap(downloads, "1.2 Planning the week");
        Screens.tap(downloads, downloads.getString(R.string.delete));
        Playing.answer(downloads.getString(R.string.sure));
        AppDriver.waitFor(() -> info(1013) == null);
        assertFalse(deleted.exists());
        AppDriver.waitFor(() -> !AppDriver.visibleTexts(downloads).contains("1.2 Planning the week"));
        Screens.waitForTexts(downloads, "1.1 Where the hours go", "2.1 Quiz");

        // Finished chapters play from their files, with no network question: the video, and the
        // quiz though the server's copy has since been emptied.
        Playing.knowVideo(info(1012).getDownloadFileName());
        // With the server's quiz emptied, the two questions checked at the end can only come from
        // the downloaded file.
        driver.server.putFile("course-101-quiz.json", "[]".getBytes(StandardCharsets.UTF_8));
        Screens.tap(downloads, "1.1 Where the hours go");
        Activity course = driver.next();
        assertTrue(course instanceof CourseDetailActivity);
        Screens.waitForTexts(course, "1.1 Where the hours go");
        Screens.tap(course, "1.1 Where the hours go");
        Playing.makeSurface(course);
        assertTrue(((QDVideoView) course.findViewById(R.id.video_play_view)).isPlaying());
        Screens.tap(course, "2.1 Quiz");
        Activity quiz = driver.next();
        Screens.waitForTexts(quiz, "1. A weekly plan leaves room for the unexpected.", "2. Which task goes first?");
    }

    /**
     * Looks up the download record of a chapter of course 101 under origin "Q", or null if there
     * is none.
     */
    private static CourseDownloadInfo info(long chapterId) {
        return CourseDownloadManager.getInstance().getDownloadInfoByChapter(101, chapterId, "Q");
    }

    /**
     * Returns -1 when no record exists, so the waits can poll before a download is created and
     * after it is deleted without a null dereference.
     */
    private static int status(long chapterId) {
        CourseDownloadInfo info = info(chapterId);
        return info == null ? -1 : info.getStatus();
    }
}
