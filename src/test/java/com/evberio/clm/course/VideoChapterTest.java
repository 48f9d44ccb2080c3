/*
 * Plays a video chapter under Robolectric from resume to completion. It builds
 * CourseDetailActivity itself from the intent the home screen sent, so it can apply configuration
 * changes through the ActivityController. The test checks resuming at the stored position,
 * pausing, seeking by touch on the seek bar, entering and leaving full screen through orientation,
 * and playing to the end. At the end, both the stub server's playRecords row for user 1001 and the
 * local PlayRecordDaoImpl record must show the chapter completed.
 */
package com.evberio.clm.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.evberio.clm.AppDriver;
import com.evberio.clm.player.widget.media.QDVideoView;
import com.evberio.clm.service.dao.factory.DaoManager;
import com.evberio.clm.service.dao.impl.PlayRecordDaoImpl;
import com.evberio.clm.service.resource.entity.PlayRecordBean;
import com.evberio.clm.ui.course.activity.CourseDetailActivity;
import com.junlebao.clm.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import stubserver.Store;

/** A video chapter: resumed where it was left, paused, moved on, shown full screen, played to the end. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Screens.TALL)
public class VideoChapterTest {

    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        // Runs before sign-in, so the stub server is set up before the app makes its first
        // request.
        Playing.knowVideos(driver.server);
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    @Test
    public void videoResumesPausesSeeksGoesFullScreenAndFinishes() {
        Store store = driver.server.store();
        Activity main = driver.signIn("alice", "alice123");
        Screens.waitForTexts(main, "Presenting With Confidence");
        Screens.tap(main, "Presenting With Confidence");
        // setup() runs the activity through create, start and resume from the captured intent. The
        // returned controller is kept for the configurationChange calls in rotate.
        ActivityController<CourseDetailActivity> controller =
                Robolectric.buildActivity(CourseDetailActivity.class, driver.nextIntent()).setup();
        CourseDetailActivity detail = controller.get();
        Screens.waitForTexts(detail, "Presenting With Confidence", "Presenting");
        // Waits for user 1001's playOpens row, so the opening is recorded before playback is
        // started.
        AppDriver.waitFor(() -> store.find("playOpens", "userId", 1001) != null);

        // The centre button plays the chapter last learnt, from where it was left (2 s).
        AppDriver.shown(detail, R.id.player_center_button).performClick();
        Playing.answer(detail.getString(R.string.yes_text));
        // Play begins only after the user's playRecords row no longer holds attempId "9001", that
        // is, once a different attempt id is stored.
        AppDriver.waitFor(() -> !"9001".equals(store.find("playRecords", "userId", 1001).str("attempId")));
        Playing.makeSurface(detail);
        QDVideoView video = (QDVideoView) detail.findViewById(R.id.video_play_view);
        assertTrue(video.isPlaying());
        int resumedAt = video.getCurrentPosition();
        // The resume point is 2000 ms. The 200 ms margin allows for the little play that happens
        // before the position is read.
        assertTrue(resumedAt >= 2000 && resumedAt < 2200);

        AppDriver.shown(detail, R.id.video_play_pause).performClick();
        Playing.play(1000);
        assertFalse(video.isPlaying());
        // A second of play passes while paused, yet the position still equals resumedAt.
        assertEquals(resumedAt, video.getCurrentPosition());

        View bar = AppDriver.shown(detail, R.id.video_controller_seekbar);
        // A down and an up at half the bar's width seek to the middle. The expected position is
        // VIDEO_MS / 2, within 100 ms.
        touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f);
        touch(bar, MotionEvent.ACTION_UP, bar.getWidth() / 2f);
        assertEquals(Playing.VIDEO_MS / 2, video.getCurrentPosition(), 100);

        // Full screen: the title bar and the tabs give way to the video; its back arrow returns.
        AppDriver.shown(detail, R.id.switch_screen).performClick();
        // switch_screen only requests landscape, and the emulated device does not turn by itself.
        // rotate applies landscape qualifiers and a configuration change before the layout is
        // checked.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, detail.getRequestedOrientation());
        rotate(controller, "w1400dp-h400dp-land");
        assertFalse(detail.findViewById(R.id.bottom_content).isShown());
        Playing.finishAnimations(detail);
        AppDriver.shown(detail, R.id.video_title_back).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, detail.getRequestedOrientation());
        // In full screen, the back arrow returns to portrait instead of closing the activity.
        assertFalse(detail.isFinishing());
        rotate(controller, Screens.TALL + "-port");
        assertTrue(detail.findViewById(R.id.bottom_content).isShown());

        // Played to the end: the chapter is completed on the server and in the record table.
        AppDriver.shown(detail, R.id.video_play_pause).performClick();
        // Resuming shows the same yes/no question again, and it is answered yes.
        Playing.answer(detail.getString(R.string.yes_text));
        Playing.play(Playing.VIDEO_MS);
        AppDriver.waitFor(() -> "completed".equals(store.find("playRecords", "userId", 1001).str("lessonStatus")));
        Store.Row record = store.find("playRecords", "userId", 1001);
        assertEquals(1000, record.num("lessonProgress"));
        // A finished chapter stores lessonProgress 1000 and resets lessonLocation to 0, so the
        // next play starts from the beginning.
        assertEquals(0, record.num("lessonLocation"));
        assertTrue(record.num("sessionTime") > 40);
        // The local record is looked up with 1001, 102, 1021 and "Q". It must agree with the
        // server row on status and progress.
        PlayRecordBean local = ((PlayRecordDaoImpl) DaoManager.getInstance().getDao(PlayRecordDaoImpl.class))
                .getPlayRecord(1001, 102, 1021, "Q");
        assertEquals("completed", local.getLessonStatus());
        assertEquals(1000, local.getLessonProgress());
    }

    /**
     * Builds one MotionEvent at x and the view's vertical centre, then dispatches it directly to
     * the view. It recycles the event afterwards and idles so handlers posted by the touch run
     * before the caller checks anything.
     */
    private static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, view.getHeight() / 2f, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        AppDriver.idle(10);
    }

    /** The device turns, as the requested orientation asks. */
    private static void rotate(ActivityController<?> controller, String qualifiers) {
        // Qualifiers are set before configurationChange, so the change picks up the new size and
        // orientation.
        RuntimeEnvironment.setQualifiers(qualifiers);
        controller.configurationChange();
        AppDriver.idle(10);
    }
}
