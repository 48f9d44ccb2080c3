/*
 * Runs doInBackground on a pool thread inside a FutureTask and hands the result to the main thread
 * through a Handler on the main looper, where finish calls onCancelled or onPostExecute by the
 * cancel flag and then marks the task FINISHED. executeOnExecutor moves the status from PENDING to
 * RUNNING, calls onPreExecute on the calling thread, stores the params and submits the future. By
 * default tasks pass through a serial queue that feeds one task at a time into the shared thread
 * pool.
 */
package com.evberio.clm.core.async;

import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import java.util.ArrayDeque;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 与android.os.AsyncTask用法一致的异步任务: doInBackground在工作线程执行,
 * onPreExecute/onProgressUpdate/onPostExecute/onCancelled在主线程执行
 */
public abstract class AsyncTask<Params, Progress, Result> {

    public enum Status {
        PENDING, RUNNING, FINISHED
    }

    private static final int CORE_POOL_SIZE = 2;
    /**
     * At least two threads: 4 cores give 9, 1 core gives 3.
     */
    private static final int MAXIMUM_POOL_SIZE = Math.max(CORE_POOL_SIZE, Runtime.getRuntime().availableProcessors() * 2 + 1);
    private static final int KEEP_ALIVE_SECONDS = 30;

    private static final ThreadFactory sThreadFactory = new ThreadFactory() {
        // Numbers threads from 1 in creation order across the whole process.
        private final AtomicInteger mCount = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "AsyncTask #" + mCount.getAndIncrement());
        }
    };

    /**
     * Runs tasks in parallel.
     */
    public static final Executor THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE,
            KEEP_ALIVE_SECONDS, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(128), sThreadFactory);

    /**
     * Runs tasks one at a time in submission order; the default of execute, as in the platform.
     */
    public static final Executor SERIAL_EXECUTOR = new SerialExecutor();

    /**
     * Every callback but doInBackground is posted here.
     */
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private static final Executor sDefaultExecutor = SERIAL_EXECUTOR;

    private final FutureTask<Result> mFuture;

    private volatile Status mStatus = Status.PENDING;

    private volatile Params[] mParams;

    private final AtomicBoolean mCancelled = new AtomicBoolean();

    private final AtomicBoolean mTaskInvoked = new AtomicBoolean();

    /**
     * Wraps each runnable so that, when it ends, even by throwing, the next queued one goes to the
     * pool; mActive is null only when nothing is running, and then execute starts the chain
     * itself. Both methods lock the executor, so the queue and mActive change together.
     */
    private static class SerialExecutor implements Executor {
        final ArrayDeque<Runnable> mTasks = new ArrayDeque<Runnable>();
        Runnable mActive;

        @Override
        public synchronized void execute(final Runnable r) {
            mTasks.offer(new Runnable() {
                @Override
                public void run() {
                    try {
                        r.run();
                    } finally {
                        scheduleNext();
                    }
                }
            });
            if (mActive == null) {
                scheduleNext();
            }
        }

        protected synchronized void scheduleNext() {
            // An empty queue leaves mActive null, so the next execute restarts the chain.
            if ((mActive = mTasks.poll()) != null) {
                THREAD_POOL_EXECUTOR.execute(mActive);
            }
        }
    }

    public AsyncTask() {
        mFuture = new FutureTask<Result>(new Callable<Result>() {
            @Override
            public Result call() throws Exception {
                // Set first so done() knows the worker posts its own result.
                mTaskInvoked.set(true);
                Result result = null;
                try {
                    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                    result = doInBackground(mParams);
                } catch (RuntimeException e) {
                    mCancelled.set(true);
                    throw e;
                } finally {
                    // Posted even when doInBackground throws, with a null result.
                    postResult(result);
                }
                return result;
            }
        }) {
            @Override
            protected void done() {
                // Cancelled before the worker ran: onCancelled still has to be delivered.
                if (!mTaskInvoked.get()) {
                    postResult(null);
                }
            }
        };
    }

    private void postResult(final Result result) {
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                finish(result);
            }
        });
    }

    /**
     * Runs on the main thread; FINISHED is set only after the callback returns.
     */
    private void finish(Result result) {
        if (isCancelled()) {
            onCancelled(result);
        } else {
            onPostExecute(result);
        }
        mStatus = Status.FINISHED;
    }

    public final Status getStatus() {
        return mStatus;
    }

    protected abstract Result doInBackground(Params... params);

    protected void onPreExecute() {
    }

    protected void onPostExecute(Result result) {
    }

    protected void onProgressUpdate(Progress... values) {
    }

    protected void onCancelled(Result result) {
        onCancelled();
    }

    protected void onCancelled() {
    }

    public final boolean isCancelled() {
        return mCancelled.get();
    }

    /**
     * After this, onCancelled is delivered instead of onPostExecute.
     */
    public final boolean cancel(boolean mayInterruptIfRunning) {
        // The flag is set before the future is cancelled, so a worker already running still posts
        // its result, which arrives at onCancelled. Returns false when the future has already
        // completed.
        mCancelled.set(true);
        return mFuture.cancel(mayInterruptIfRunning);
    }

    /**
     * Blocks until the future completes; throws CancellationException after a successful cancel.
     */
    public final Result get() throws InterruptedException, ExecutionException {
        return mFuture.get();
    }

    /**
     * Throws TimeoutException if no result arrives in time.
     */
    public final Result get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException,
            TimeoutException {
        return mFuture.get(timeout, unit);
    }

    /**
     * Must be called on the main thread; a task runs only once.
     */
    @SafeVarargs
    public final AsyncTask<Params, Progress, Result> execute(Params... params) {
        return executeOnExecutor(sDefaultExecutor, params);
    }

    @SafeVarargs
    public final AsyncTask<Params, Progress, Result> executeOnExecutor(Executor exec, Params... params) {
        // Only a PENDING task may start; a second start throws with a message naming its state.
        if (mStatus != Status.PENDING) {
            switch (mStatus) {
                case RUNNING:
                    throw new IllegalStateException("Cannot execute task: the task is already running.");
                case FINISHED:
                    throw new IllegalStateException("Cannot execute task: the task has already been executed "
                            + "(a task can be executed only once)");
                default:
                    break;
            }
        }
        mStatus = Status.RUNNING;
        // onPreExecute runs before the params are stored and the future submitted, on the calling
        // thread.
        onPreExecute();
        mParams = params;
        exec.execute(mFuture);
        return this;
    }

    @SafeVarargs
    protected final void publishProgress(final Progress... values) {
        // Progress published after cancel is dropped; the values array is delivered as passed, not
        // copied.
        if (!isCancelled()) {
            sMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    onProgressUpdate(values);
                }
            });
        }
    }
}
