/*
 * Seeds three download records for course 101 straight through CourseDownloadDao, as if they had
 * been saved before a restart. It then checks how CourseDownloadManager reports them against the
 * files on disk. A running record whose file is shorter than its counted size comes back paused at
 * the file's length. A finished record whose file is gone comes back paused at zero, and a
 * finished record whose file is present stays finished. Resuming the first record must complete
 * its file to match the server's copy exactly.
 */
package com.evberio.clm.course;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evberio.clm.AppDriver;
import com.evberio.clm.service.AppDirManager;
import com.evberio.clm.service.dao.impl.CourseDownloadDao;
import com.evberio.clm.service.download.CourseDownloadInfo;
import com.evberio.clm.service.download.CourseDownloadManager;
import com.evberio.clm.service.download.CourseDownloadManager.CourseDownloadModer;
import com.evberio.download.task.AbsDownloadTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

/** After a restart, saved downloads come back as their files are: interrupted ones paused at what is on disk. */
@RunWith(RobolectricTestRunner.class)
public class CourseDownloadStatesTest {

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
    public void savedDownloadsReturnAsTheirFilesAreAndResumeFromDisk() throws Exception {
        String files = driver.server.baseUrl() + "files/";
        byte[] video;
        // The real video from the test server, so both the seeded file and the final file can be
        // compared with it.
        try (InputStream in = new URL(files + "course-101-1.mp4").openStream()) {
            video = in.readAllBytes();
        }
        File dir = new File(AppDirManager.getCourseDownloadDir(), "101");
        // The directory is either created now or already there; mkdirs alone returns false in the
        // second case.
        assertTrue(dir.mkdirs() || dir.isDirectory());
        // The app ended while 30000 bytes were counted but only 20000 had reached the disk.
        File running = new File(dir, "running");
        Files.write(running.toPath(), Arrays.copyOf(video, 20000));
        save(1012, files + "course-101-1.mp4", running, AbsDownloadTask.STATUS_RUNNING, 30000, video.length);
        // Finished once, but its file has been deleted since.
        save(1013, files + "course-101-2.mp4", new File(dir, "lost"), AbsDownloadTask.STATUS_FINISH, video.length, video.length);
        File done = new File(dir, "done");
        Files.write(done.toPath(), video);
        save(1015, files + "course-101-quiz.json", done, AbsDownloadTask.STATUS_FINISH, video.length, video.length);

        CourseDownloadManager manager = CourseDownloadManager.getInstance();
        List<CourseDownloadInfo> downloads = manager.getChapterDownloadListByCourseId(101);
        // The assertions take the list in the order 1012, 1013, 1015. The running record is
        // paused, and its size is cut back from the recorded 30000 to the 20000 bytes on disk.
        assertEquals(AbsDownloadTask.STATUS_PAUSE, downloads.get(0).getStatus());
        assertEquals(20000, downloads.get(0).getDownloadSize());
        // This is integer division: a 40000-byte video would give 20000 * 100 / 40000 = 50.
        assertEquals(20000 * 100 / video.length, downloads.get(0).getProgress());
        assertEquals(AbsDownloadTask.STATUS_PAUSE, downloads.get(1).getStatus());
        // There is no file at "lost", so nothing counts as downloaded and the record is paused
        // rather than finished.
        assertEquals(0, downloads.get(1).getDownloadSize());
        assertEquals(AbsDownloadTask.STATUS_FINISH, downloads.get(2).getStatus());
        CourseDownloadModer course = manager.getAllDownloadCourses().get(0);
        // Of the three records only 1015 is finished, so the course counts as paused and not
        // finished.
        assertEquals(3, course.downloadCount);
        assertEquals(1, course.downloadFinishCount);
        assertTrue(course.isPaused());
        assertFalse(course.isDownloadFinish());

        manager.resumeDownload(downloads.get(0));
        AppDriver.waitFor(() -> downloads.get(0).getStatus() == AbsDownloadTask.STATUS_FINISH);
        // The file must end up byte-for-byte the server's video: the 20000 bytes kept plus the
        // rest.
        assertArrayEquals(video, Files.readAllBytes(running.toPath()));
    }

    /**
     * Writes one record for course 101 under origin "Q", with both the download URL and the play
     * URL set to url. size is the recorded downloaded count, and total is the full length.
     */
    private static void save(long chapterId, String url, File file, int status, long size, long total) {
        CourseDownloadInfo info = new CourseDownloadInfo();
        info.setCourseId(101);
        info.setCourseName("Time Management Basics");
        info.setChapterId(chapterId);
        info.setOriginType("Q");
        info.setDownloadUrl(url);
        info.setPlayUrl(url);
        info.setDownloadFileName(file.getAbsolutePath());
        info.setStatus(status);
        info.setDownloadSize(size);
        info.setTotalSize(total);
        new CourseDownloadDao().createDownloadInfo(info);
    }
}
