/*
 * Saves three records on the device: two for the signed-in user 1001 and one for user 1002, with
 * one of 1001's records already marked sent. It then runs the course-track sync on a worker
 * thread. While the server is stopped, the unsent record stays queued. After the restart, 1001's
 * unsent quiz record lands in the store with its status, score and session time, and user 1002's
 * record stays unsent. A further sync leaves the quiz's session time at 30.
 */
package com.evberio.clm.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evberio.clm.AppDriver;
import com.evberio.clm.service.dao.factory.DaoManager;
import com.evberio.clm.service.dao.impl.PlayRecordDaoImpl;
import com.evberio.clm.service.resource.biz.CourseTrackBizImpl;
import com.evberio.clm.service.resource.entity.PlayRecordBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URI;

import stubserver.Store;

/** The sync of learning records: the signed-in user's unsent records go once, whole, and stay while the server is away. */
@RunWith(RobolectricTestRunner.class)
public class PlayRecordSyncTest {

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
    public void unsentRecordsOfTheUserAreSentOnceAndKeptWhileTheServerIsAway() throws Exception {
        Store store = driver.server.store();
        driver.signIn("alice", "alice123");
        PlayRecordDaoImpl records = DaoManager.getInstance().getDao(PlayRecordDaoImpl.class);
        // 1001's unsent quiz record: completed, score 1, 30 s.
        records.savePlayRecord(record(1001, 104, 1042, "completed", 1, 30, false));
        // Marked sent, so the store's session time for chapter 1021 is expected to stay at 40
        // rather than take this 99.
        records.savePlayRecord(record(1001, 102, 1021, "incomplete", 0, 99, true));
        // Another user's record, which the sync leaves both unsent and absent from the store.
        records.savePlayRecord(record(1002, 101, 1013, "completed", 0, 10, false));

        int port = URI.create(driver.server.baseUrl()).getPort();
        driver.server.stop();
        sync();
        // The failed sync keeps 1001's one unsent record.
        assertEquals(1, records.getNoSyncPlayRecordList(1001).size());

        driver.server.start(port);
        sync();
        Store.Row quiz = store.find("playRecords", "chapterId", 1042);
        assertEquals("completed", quiz.str("lessonStatus"));
        assertEquals(1, quiz.num("scoreRaw"));
        assertEquals(30, quiz.num("sessionTime"));
        assertEquals(40, store.find("playRecords", "chapterId", 1021).num("sessionTime"));
        assertNull(store.find("playRecords", "chapterId", 1013));
        assertTrue(records.getNoSyncPlayRecordList(1001).isEmpty());
        assertEquals(1, records.getNoSyncPlayRecordList(1002).size());

        sync();
        // The third sync leaves the quiz's row with the same session time.
        assertEquals(30, store.find("playRecords", "chapterId", 1042).num("sessionTime"));
    }

    private static PlayRecordBean record(long userId, long courseId, long chapterId, String status, int score,
                                         int sessionTime, boolean sent) {
        // createPlayRecord takes the course, the chapter and an origin code; the remaining fields
        // are set below.
        PlayRecordBean record = PlayRecordBean.createPlayRecord(courseId, chapterId, "Q");
        record.setUserId(userId);
        record.setCrsType("S");
        record.setSource("C");
        record.setLessonStatus(status);
        record.setScoreRaw(score);
        record.setSessionTime(sessionTime);
        record.setSyncServer(sent);
        return record;
    }

    /** Runs the sync as SyncPlayRecordsService does, off the main thread. */
    private static void sync() throws InterruptedException {
        // join waits for the sync to finish, so the assertions after each call see its result.
        Thread worker = new Thread(() -> CourseTrackBizImpl.getInstance().syncPlayRecord());
        worker.start();
        worker.join();
    }
}
