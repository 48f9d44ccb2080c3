/*
 * Checks that an HTTP download resumes from a saved byte count. The test server serves a 100 KB
 * file, and 40 KB of zeros are already on disk. The task is given that size as its current size.
 * After the manager runs the task, the first 40 KB of the file must be unchanged and the rest must
 * be the served bytes from that offset. RecordingListener supplies empty handlers for the events
 * the test ignores.
 */
package com.evberio.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.evberio.clm.AppDriver;
import com.evberio.download.observe.DownloadListener;
import com.evberio.download.task.AbsDownloadTask;
import com.evberio.download.task.HttpDownloadTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

/** A download picks up from the size saved for it, and its events reach the listener. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTaskTest {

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
    public void resumesFromTheSavedSize() throws Exception {
        byte[] content = new byte[100 * 1024];
        for (int i = 0; i < content.length; i++) {
            // Fills the file with a repeating byte pattern: index 0 gives 7 and index 1 gives 38.
            // This lets the downloaded tail be told apart from the zeros on disk.
            content[i] = (byte) (i * 31 + 7);
        }
        String url = driver.server.putFile("chapter.bin", content);
        // The first 40 KB are on disk already; they are left as they are (zeros here).
        File file = new File(AppDriver.app().getFilesDir(), "chapter.bin");
        int saved = 40 * 1024;
        // Writes 40960 zero bytes, the part the task must leave alone.
        Files.write(file.toPath(), new byte[saved]);

        AtomicReference<String> finished = new AtomicReference<>();
        DownloadListener listener = new RecordingListener() {
            @Override
            public void onFinish(AbsDownloadTask task, String downloadUrl, File saveFile) {
                finished.set(downloadUrl);
            }
        };
        // A current size of 40960 and a total of 102400 tell the task to fetch only from that
        // offset into the same file.
        AbsDownloadTask task = new HttpDownloadTask(AppDriver.app(), new DownloadRequest.Builder()
                .downloadUrl(url).configSaveFilePath(file.getAbsolutePath())
                .setCurrentSize(saved).setTotalSize(content.length)
                .downloadListener(listener).build());
        DownloadTaskManager.getInstance(AppDriver.app()).addDownloadTask(task);
        // onFinish is the only event recorded; the wait ends once it has stored the URL.
        AppDriver.waitFor(() -> finished.get() != null);

        assertEquals(url, finished.get());
        assertEquals(AbsDownloadTask.STATUS_FINISH, task.getStatus());
        byte[] onDisk = Files.readAllBytes(file.toPath());
        assertEquals(content.length, onDisk.length);
        // The first 40960 bytes must still be zeros, and the rest must match the content from
        // offset 40960 onward.
        assertArrayEquals(new byte[saved], Arrays.copyOf(onDisk, saved));
        assertArrayEquals(Arrays.copyOfRange(content, saved, content.length),
                Arrays.copyOfRange(onDisk, saved, onDisk.length));
    }

    /** Ignores the events a test doesn't look at. */
    private abstract static class RecordingListener implements DownloadListener {
        @Override
        public void onWait(AbsDownloadTask task, String url) {
        }

        @Override
        public void onStart(AbsDownloadTask task) {
        }

        @Override
        public void onRunning(AbsDownloadTask task) {
        }

        @Override
        public void onPause(AbsDownloadTask task, String url) {
        }

        @Override
        public void onCancel(AbsDownloadTask task, String url) {
        }

        @Override
        public void onFail(AbsDownloadTask task, String url, int code, String message) {
        }

        @Override
        public void onUpdateProgress(AbsDownloadTask task, long currentSize, long totalSize, int percent) {
        }
    }
}
