/*
 * Keeps one process-wide queue of download tasks on a fixed pool of two worker threads.
 * addDownloadTask drops tasks that are no longer waiting or downloading from the tracked set,
 * records the new task and has it start on the shared executor, while pause and remove go straight
 * to the task. release pauses each tracked task that is still active and shuts the pool down;
 * getExecutor builds a new pool on the next add. The set is concurrent, and the executor is
 * created and replaced under the manager's lock, because both are reached from any thread.
 */
package com.evberio.download;

import android.content.Context;

import com.evberio.download.task.AbsDownloadTask;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 下载队列：同时最多下载 {@link #MAX_RUNNING_TASKS} 个任务，其余按加入顺序等待
 */
public final class DownloadTaskManager {

    /**
     * Core and maximum pool size are both this value, so at most two tasks run at once and the
     * rest wait in the unbounded queue in the order they were added.
     */
    private static final int MAX_RUNNING_TASKS = 2;

    private static volatile DownloadTaskManager sInstance;

    private final Context mContext;

    private ExecutorService mExecutor;

    /**
     * 加入过队列的任务，release 时暂停其中仍在等待或下载的任务
     */
    private final Set<AbsDownloadTask> mTasks =
            Collections.newSetFromMap(new ConcurrentHashMap<AbsDownloadTask, Boolean>());

    private DownloadTaskManager(Context context) {
        // The application context outlives any activity passed in; if it is null, the given
        // context is kept.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static DownloadTaskManager getInstance(Context context) {
        // Double-checked locking on the volatile field; only the first call's context is used, and
        // later contexts are ignored.
        if (sInstance == null) {
            synchronized (DownloadTaskManager.class) {
                if (sInstance == null) {
                    sInstance = new DownloadTaskManager(context);
                }
            }
        }
        return sInstance;
    }

    private synchronized ExecutorService getExecutor() {
        // A pool that release shut down is replaced here the next time a task is added.
        if (mExecutor == null || mExecutor.isShutdown()) {
            final AtomicInteger count = new AtomicInteger();
            ThreadPoolExecutor executor = new ThreadPoolExecutor(MAX_RUNNING_TASKS, MAX_RUNNING_TASKS,
                    30L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    // Threads are named download-1, download-2 and so on; the counter belongs to
                    // one pool, so a new pool starts again at 1.
                    Thread thread = new Thread(r, "download-" + count.incrementAndGet());
                    thread.setDaemon(true);
                    thread.setPriority(Thread.MIN_PRIORITY);
                    return thread;
                }
            });
            // Core threads end after 30 seconds without work, so an idle manager keeps no threads
            // alive.
            executor.allowCoreThreadTimeOut(true);
            mExecutor = executor;
        }
        return mExecutor;
    }

    /**
     * 加入下载队列；已在等待或下载的任务不受影响
     */
    public void addDownloadTask(AbsDownloadTask task) {
        if (task == null) {
            return;
        }
        // Paused, failed, finished and stopped tasks are dropped here, so the set only grows with
        // tasks that are still active.
        Iterator<AbsDownloadTask> iterator = mTasks.iterator();
        while (iterator.hasNext()) {
            if (!iterator.next().isDownloading()) {
                iterator.remove();
            }
        }
        mTasks.add(task);
        // startDownload returns at once if this task is already waiting or downloading.
        task.startDownload(getExecutor());
    }

    public void pauseDownload(AbsDownloadTask task) {
        if (task != null) {
            task.pause();
        }
    }

    /**
     * 暂停、失败或完成（文件已不在）的任务重新加入队列，从已下载的位置续传
     */
    public void resumeDownloadTask(AbsDownloadTask task) {
        addDownloadTask(task);
    }

    /**
     * 停止任务，删除下载的文件和任务记录
     */
    public void removeDownload(AbsDownloadTask task) {
        if (task != null) {
            mTasks.remove(task);
            // Blocks until the task's worker thread, if any, has left its download.
            task.remove();
        }
    }

    /**
     * 暂停所有任务并结束下载线程，之后加入的任务会重新建立线程
     */
    public void release() {
        // Pausing first changes each task's generation, so a queued run returns at once and a
        // running one stops at its next checkInterrupt. Tasks that are not active are left as they
        // are.
        for (AbsDownloadTask task : mTasks) {
            if (task.isDownloading()) {
                task.pause();
            }
        }
        mTasks.clear();
        synchronized (this) {
            if (mExecutor != null) {
                // shutdownNow drops runnables still in the queue and interrupts the running
                // threads.
                mExecutor.shutdownNow();
                mExecutor = null;
            }
        }
    }
}
