/*
 * Opens a quiz, stops the server, then answers and submits, so the record is kept unsent on the
 * device while the store still shows the chapter incomplete. The server is restarted on the same
 * port and the app is launched again. Robolectric only records started services, so the test finds
 * the last sync intent the start requested and runs the service with it. The store then shows the
 * quiz completed with full marks and a session time, and the device holds no unsent records for
 * user 1001.
 */
package com.evberio.clm.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.evberio.clm.AppDriver;
import com.evberio.clm.service.dao.factory.DaoManager;
import com.evberio.clm.service.dao.impl.PlayRecordDaoImpl;
import com.evberio.clm.service.sync.SyncPlayRecordsService;
import com.evberio.clm.ui.home.activity.ClmMainActivity;
import com.junlebao.clm.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.URI;

import stubserver.Store;

/** A quiz handed in while the server can't be reached is kept on the device and sent at the next start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Screens.TALL)
public class OfflineSyncTest {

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
    public void recordsMadeOfflineAreSentAtTheNextStart() throws Exception {
        Store store = driver.server.store();
        Activity quiz = QuizChapterTest.openQuiz(driver, "Negotiation Skills", "Quiz");
        // The port is saved so that the server comes back at the address the app already uses.
        int port = URI.create(driver.server.baseUrl()).getPort();
        driver.server.stop();
        Thread.sleep(1500); // the answers take a while (the quiz times them by the wall clock)
        QuizChapterTest.answer(quiz, "A. True", "A. Whoever knows the market better", "B. A new option for both sides",
                "A. Your goals", "B. The other side's goals");
        quiz.findViewById(R.id.submit_btn).performClick();
        PlayRecordDaoImpl records = DaoManager.getInstance().getDao(PlayRecordDaoImpl.class);
        // Waiting on the DAO shows that the failed send left the record queued on the device for
        // user 1001.
        AppDriver.waitFor(() -> !records.getNoSyncPlayRecordList(1001).isEmpty());
        // The store's row still reads incomplete, so the submission did not reach it.
        assertEquals("incomplete", store.find("playRecords", "chapterId", 1042).str("lessonStatus"));

        driver.server.start(port);
        driver.launch();
        AppDriver.idle(3500);
        assertEquals(ClmMainActivity.class, driver.next().getClass());
        // startCommand(0, 1) passes no flags and start id 1.
        Robolectric.buildService(SyncPlayRecordsService.class, lastSyncStart()).create().startCommand(0, 1);
        AppDriver.waitFor(() -> "completed".equals(store.find("playRecords", "chapterId", 1042).str("lessonStatus")));
        Store.Row record = store.find("playRecords", "chapterId", 1042);
        assertEquals(100, record.num("scoreRaw"));
        assertTrue(record.num("sessionTime") >= 1);
        // Once sent, the record leaves the device's unsent list.
        AppDriver.waitFor(() -> records.getNoSyncPlayRecordList(1001).isEmpty());
    }

    /** The sync the main screen asked for last (Robolectric records started services, it runs none). */
    private static Intent lastSyncStart() {
        Intent last = null;
        // Drains the recorded service starts in order and keeps the last one for the sync service;
        // other starts are skipped.
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (SyncPlayRecordsService.class.getName().equals(intent.getComponent().getClassName())) {
                last = intent;
            }
        }
        // Fails the test if the start requested no sync at all.
        assertTrue(last != null);
        return last;
    }
}
