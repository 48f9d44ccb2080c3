/*
 * Holds the states, sizes and events of one download, while a subclass's download() does the
 * transfer. startDownload moves the task to waiting and queues runDownload on an executor; on a
 * worker thread, runDownload marks the task running, calls download() and turns the outcome into
 * finished, paused or failed. pause and remove can be called from any thread: they raise a
 * generation counter under the task's lock, and the worker notices the change at its next
 * checkInterrupt and leaves by exception. Each status change is saved through the optional
 * DataBaseOperation and reported to the optional listener on the main thread.
 */
package com.evberio.download.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.evberio.download.DataBaseOperation;
import com.evberio.download.DownloadRequest;
import com.evberio.download.exception.DownloadErrorException;
import com.evberio.download.exception.PauseException;
import com.evberio.download.exception.StopException;
import com.evberio.download.observe.DownloadListener;
import com.evberio.download.utils.Utils;

import java.io.File;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

/**
 * 下载任务基类：管理任务状态、大小、进度，并在主线程回调监听
 * <p>
 * 状态：0 新建，1 下载中，2 暂停，3 等待，4 停止（已删除），5 失败，6 完成
 */
public abstract class AbsDownloadTask {

    public static final int STATUS_NEW = 0;
    public static final int STATUS_RUNNING = 1;
    public static final int STATUS_PAUSE = 2;
    public static final int STATUS_WAIT = 3;
    public static final int STATUS_STOP = 4;
    public static final int STATUS_FAIL = 5;
    public static final int STATUS_FINISH = 6;

    public static final int ERROR_NONE = 0;
    /** 网络中断或读取失败，可续传 */
    public static final int ERROR_NETWORK = 1;
    /** 文件无法创建或写入 */
    public static final int ERROR_FILE = 2;
    /** 请求失败（地址无效、服务器返回错误），下载未能开始 */
    public static final int ERROR_REQUEST = 3;

    /**
     * At most one progress event per 300 ms of elapsed realtime, except for the event that reaches
     * the total size.
     */
    private static final long PROGRESS_INTERVAL = 300L;

    /**
     * One main-looper handler shared by all tasks.
     */
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    protected final Context mContext;

    private final String mDownloadUrl;
    private final String mSaveFilePath;
    private final String mContentType;
    private final DownloadListener mDownloadListener;
    private final DataBaseOperation mDataBaseOperation;

    /**
     * Volatile so the getters see the latest value from any thread without the lock; changes that
     * must be seen together are still made inside synchronized (this).
     */
    private volatile int mStatus;
    private volatile long mCurrentSize;
    private volatile long mTotalSize;
    private volatile int mErrorCode;

    /**
     * 每次开始、暂停、停止都会加一；工作线程发现代数变化后退出
     */
    private int mGeneration;
    /**
     * The generation the current worker started with; checkInterrupt compares it with mGeneration,
     * and both are read and written only under this task's lock.
     */
    private int mRunningGeneration;

    /**
     * 同一任务同时只有一个工作线程写文件；删除文件也要等它退出
     */
    private final Object mRunLock = new Object();

    /**
     * Used only on the worker thread; it is reset at the start of each run.
     */
    private long mLastProgressTime;

    public AbsDownloadTask(Context context, DownloadRequest request) {
        mContext = context;
        mDownloadUrl = request.getDownloadUrl();
        mSaveFilePath = request.getSaveFilePath();
        mContentType = request.getContentType();
        mDownloadListener = request.getDownloadListener();
        mDataBaseOperation = request.getDataBaseOperation();
        // A negative saved size becomes 0.
        mCurrentSize = Math.max(0L, request.getCurrentSize());
        mTotalSize = request.getTotalSize();
        int status = request.getStatus();
        // A new task has no worker yet, so a saved running or waiting state means paused.
        mStatus = (status == STATUS_RUNNING || status == STATUS_WAIT) ? STATUS_PAUSE : status;
    }

    /**
     * 在工作线程中执行下载，写入 {@link #getSaveFilePath()}。
     * 需经常调用 {@link #checkInterrupt()}，以便暂停、删除能及时生效
     */
    protected abstract void download() throws PauseException, StopException, DownloadErrorException;

    /**
     * 暂停或删除时在调用线程执行，用于中断正在进行的请求
     */
    protected void onInterrupt() {
    }

    public int getStatus() {
        return mStatus;
    }

    public int getProgress() {
        // A finished task reports 100 even if the total size was never known.
        if (mStatus == STATUS_FINISH) {
            return 100;
        }
        return Utils.getProgress(mCurrentSize, mTotalSize);
    }

    public long getCurrentSize() {
        return mCurrentSize;
    }

    public long getTotalSize() {
        return mTotalSize;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getContentType() {
        return mContentType;
    }

    public String getDownloadUrl() {
        return mDownloadUrl;
    }

    public String getSaveFilePath() {
        return mSaveFilePath;
    }

    /**
     * 等待或下载中
     */
    public boolean isDownloading() {
        // The volatile status is read once so that both comparisons see the same value.
        int status = mStatus;
        return status == STATUS_RUNNING || status == STATUS_WAIT;
    }

    protected void setCurrentSize(long currentSize) {
        mCurrentSize = currentSize;
    }

    protected void setTotalSize(long totalSize) {
        mTotalSize = totalSize;
    }

    protected void setErrorCode(int errorCode) {
        mErrorCode = errorCode;
    }

    /**
     * 进入等待状态并交给 executor 执行；等待或下载中的任务不做处理
     */
    public void startDownload(Executor executor) {
        final int generation;
        synchronized (this) {
            // Starting a task that is already waiting or running is ignored. Any other status,
            // including finished and stopped, gets a new generation and starts over.
            if (isDownloading()) {
                return;
            }
            // The runnable keeps this generation; if pause or remove comes while it waits in the
            // queue, runDownload sees a different value and returns without downloading.
            generation = ++mGeneration;
            mStatus = STATUS_WAIT;
            mErrorCode = ERROR_NONE;
        }
        // Saving and reporting happen outside the lock, so DataBaseOperation code never runs while
        // the task's lock is held.
        updateDownload();
        notifyWait();
        try {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    runDownload(generation);
                }
            });
        } catch (RejectedExecutionException e) {
            // The executor refused the job, for example after release shut it down. If nothing has
            // changed since, the task ends as paused so it can be started again; if pause or
            // remove already raised the generation, their state stands.
            synchronized (this) {
                if (generation != mGeneration) {
                    return;
                }
                mGeneration++;
                mStatus = STATUS_PAUSE;
            }
            updateDownload();
            notifyPause();
        }
    }

    /**
     * 暂停新建、等待或下载中的任务
     *
     * @return 是否暂停了任务
     */
    public boolean pause() {
        synchronized (this) {
            // A new task can be paused, but paused, failed, finished or stopped tasks return false
            // and fire no event.
            if (mStatus != STATUS_NEW && !isDownloading()) {
                return false;
            }
            mGeneration++;
            mStatus = STATUS_PAUSE;
        }
        // Called outside the lock, so a subclass can abort a blocking request and let the worker
        // reach checkInterrupt.
        onInterrupt();
        updateDownload();
        notifyPause();
        return true;
    }

    /**
     * 停止任务，删除已下载的文件和任务记录，然后回调 onCancel。
     * 会等待正在写文件的工作线程退出，不宜在主线程调用
     */
    public void remove() {
        synchronized (this) {
            // There is no status check, so removing an already stopped task deletes again and
            // reports onCancel again.
            mGeneration++;
            mStatus = STATUS_STOP;
        }
        onInterrupt();
        // Waits until a worker holding mRunLock leaves runDownload, so the file is not deleted
        // while it is being written. A queued run that gets the lock later sees the new generation
        // and returns.
        synchronized (mRunLock) {
            if (mSaveFilePath != null) {
                File file = new File(mSaveFilePath);
                if (file.exists()) {
                    file.delete();
                }
            }
            if (mDataBaseOperation != null) {
                mDataBaseOperation.deleteDownload(this);
            }
        }
        notifyCancel();
    }

    /**
     * 暂停或删除后抛出异常，结束本次下载
     */
    protected final void checkInterrupt() throws PauseException, StopException {
        synchronized (this) {
            // A different generation means pause or remove happened after this run began: a
            // stopped status throws StopException, and any other status throws PauseException.
            if (mRunningGeneration != mGeneration) {
                if (mStatus == STATUS_STOP) {
                    throw new StopException("Download stopped");
                }
                throw new PauseException("Download paused");
            }
        }
    }

    final void runDownload(int generation) {
        // Holding mRunLock for the whole run keeps a second run of the same task waiting until
        // this one ends. The lock order is always mRunLock, then this.
        synchronized (mRunLock) {
            synchronized (this) {
                // A stale run: the task was paused, removed or restarted after this run was
                // queued.
                if (generation != mGeneration) {
                    return;
                }
                mRunningGeneration = generation;
                mStatus = STATUS_RUNNING;
            }
            // Resetting the time makes the first updateProgress of each run send an event at once.
            mLastProgressTime = 0L;
            updateDownload();
            notifyStart();
            try {
                download();
                synchronized (this) {
                    // download() returned normally, but the task was paused or removed meanwhile,
                    // so the status set by pause or remove stays.
                    if (generation != mGeneration) {
                        // Paused once all data was in; the next start finds the file complete.
                        return;
                    }
                    // A total that is unknown or smaller than the written size is replaced by that
                    // size: total 0 with 5000 bytes written becomes 5000, and getProgress then
                    // returns 100 anyway.
                    if (mTotalSize <= 0 || mCurrentSize > mTotalSize) {
                        mTotalSize = mCurrentSize;
                    }
                    mStatus = STATUS_FINISH;
                    mErrorCode = ERROR_NONE;
                }
                updateDownload();
                notifyFinish(new File(mSaveFilePath));
            } catch (PauseException e) {
                // pause() has already saved and reported the new status; save the final size.
                updateDownload();
            } catch (StopException e) {
                // remove() deletes the record once this worker has left.
            } catch (DownloadErrorException e) {
                // The exception's message becomes the onFail message.
                fail(generation, e.getMessage());
            } catch (RuntimeException e) {
                // Any runtime exception thrown by download() also counts as a failure; its
                // toString (class name and message) becomes the message.
                fail(generation, e.toString());
            }
        }
    }

    private void fail(int generation, String message) {
        boolean current;
        synchronized (this) {
            // Only the current run may set the failed status. After a pause, a stale failure still
            // saves the latest sizes; after remove it saves nothing, because the record is being
            // deleted.
            current = generation == mGeneration;
            if (current) {
                mStatus = STATUS_FAIL;
                // A subclass can set a specific code with setErrorCode before it throws; otherwise
                // the failure is recorded as ERROR_NETWORK, the kind that can be resumed.
                if (mErrorCode == ERROR_NONE) {
                    mErrorCode = ERROR_NETWORK;
                }
            } else if (mStatus == STATUS_STOP) {
                return;
            }
        }
        updateDownload();
        if (current) {
            // A stale run saves only; it does not report onFail.
            notifyFail(mErrorCode, message);
        }
    }

    private void updateDownload() {
        if (mDataBaseOperation != null) {
            mDataBaseOperation.updateDownload(this);
        }
    }

    /**
     * 下载过程中每写入一段数据调用一次，回调进度（限制频率）
     */
    protected final void updateProgress() {
        // Progress is saved on every call, and only the listener events are throttled.
        if (mDataBaseOperation != null) {
            mDataBaseOperation.updateProgressToDb(this);
        }
        long now = SystemClock.elapsedRealtime();
        long currentSize = mCurrentSize;
        long totalSize = mTotalSize;
        // Calls at elapsed times T, T+100 and T+350 ms send events at T (the time was reset to 0)
        // and at T+350, but not at T+100. A call whose size reaches a known total always sends an
        // event.
        if (now - mLastProgressTime >= PROGRESS_INTERVAL || (totalSize > 0 && currentSize >= totalSize)) {
            mLastProgressTime = now;
            // Computes the percent with the same helper that getProgress uses.
            notifyProgress(currentSize, totalSize, Utils.getProgress(currentSize, totalSize));
        }
    }

    private void post(Runnable runnable) {
        // Runnables are posted only when a listener exists, which is why the ones below call
        // mDownloadListener without checking it.
        if (mDownloadListener != null) {
            sMainHandler.post(runnable);
        }
    }

    private void notifyWait() {
        post(new Runnable() {
            @Override
            public void run() {
                // Events are posted even from the main thread, so each arrives after the current
                // call returns, in the order it was posted.
                mDownloadListener.onWait(AbsDownloadTask.this, mDownloadUrl);
            }
        });
    }

    private void notifyStart() {
        post(new Runnable() {
            @Override
            public void run() {
                mDownloadListener.onStart(AbsDownloadTask.this);
            }
        });
    }

    /**
     * 请求成功、开始接收数据时调用
     */
    protected final void notifyRunning() {
        // A subclass calls this when the request has succeeded and data starts to arrive.
        post(new Runnable() {
            @Override
            public void run() {
                mDownloadListener.onRunning(AbsDownloadTask.this);
            }
        });
    }

    private void notifyPause() {
        post(new Runnable() {
            @Override
            public void run() {
                mDownloadListener.onPause(AbsDownloadTask.this, mDownloadUrl);
            }
        });
    }

    private void notifyCancel() {
        post(new Runnable() {
            @Override
            public void run() {
                mDownloadListener.onCancel(AbsDownloadTask.this, mDownloadUrl);
            }
        });
    }

    private void notifyFail(final int code, final String message) {
        post(new Runnable() {
            @Override
            public void run() {
                mDownloadListener.onFail(AbsDownloadTask.this, mDownloadUrl, code, message);
            }
        });
    }

    private void notifyFinish(final File file) {
        post(new Runnable() {
            @Override
            public void run() {
                mDownloadListener.onFinish(AbsDownloadTask.this, mDownloadUrl, file);
            }
        });
    }

    /**
     * The sizes are taken when this is called, not when the event runs, so each event shows the
     * values at the moment it was sent.
     */
    private void notifyProgress(final long currentSize, final long totalSize, final int percent) {
        post(new Runnable() {
            @Override
            public void run() {
                mDownloadListener.onUpdateProgress(AbsDownloadTask.this, currentSize, totalSize, percent);
            }
        });
    }
}
