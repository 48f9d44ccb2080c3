/*
 * Runs work either on the Android main thread, through a Handler bound to the main looper, or on
 * one shared background thread. executeMainThread blocks the caller until a FutureTask has
 * finished on the main thread, and runs it inline when the caller is already there.
 * executeWorkThread runs a WorkRunnable in the background and hands its result back to the main
 * thread through post. The single-thread executor is shared by executeSlaveThread and
 * executeWorkThread, so their jobs run one at a time in submission order.
 */
package com.evberio.clm.core.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.evberio.clm.core.async.WorkRunnable;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

/**
 * Handle the operation in the main thread, Use the Main Thread
 * to execute operations that need to be carried out and
 * the results
 */
public final class ThreadUtils {

    static final String TAG = ThreadUtils.class.getSimpleName();

    public static String test = "";

    /**
     * Created when the class loads, so anything posted here runs on the main thread, whichever
     * thread posts it.
     */
    private static Handler sMainHandler = new Handler(Looper.getMainLooper());

    private static ExecutorService sExecutorService = Executors.newSingleThreadExecutor();

    /**
     * 通过比对Looper来判断当前线程是否运行在主线程
     *
     * @return boolean 是否运行在主线程
     */
    private static boolean checkMainThread() {
        // Comparing loopers is enough because only the main thread owns the main looper; a thread
        // with no looper gets null and counts as not main.
        return Looper.getMainLooper() == Looper.myLooper();
    }

    public static <T> T executeMainThread(Callable<T> callable) {
        // A null callable throws NullPointerException through throwsException, so the FutureTask
        // below is only built from a non-null callable.
        if (callable == null)
            throwsException("Callable is null");
        return executeMainThread(new FutureTask<T>(callable));
    }

    /**
     * 执行任务并获取返回值,如果当前线程为主线程,则马上执行,
     * 否则会切换到主线程
     */
    public static <T> T executeMainThread(FutureTask<T> task) {

        T result = null;
        try {
            if (task != null) {
                // On the main thread the task must run inline: posting it and then blocking in get
                // would leave the main thread waiting for itself.
                if (checkMainThread())
                    task.run();
                else
                    sMainHandler.post(task);
                // get blocks until the task has run. An exception thrown inside the task arrives
                // as ExecutionException and is rethrown wrapped in RuntimeException, as is an
                // interrupt while waiting.
                result = task.get();
            } else {
                throwsException("FutureTask is null");
            }
        } catch (ExecutionException e) {
            throw new RuntimeException(e);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }

        return result;
    }

    /**
     * 用一个异步线程执行任务
     */
    public static void executeSlaveThread(Runnable runnable) {
        if (runnable != null)
            sExecutorService.execute(runnable);
    }

    /**
     * 执行一个异步任务,执行完毕后在主线程通过WorkRunnable.onResult获取其返回结果
     */
    public static <V> void executeWorkThread(final WorkRunnable<V> runnable) {
        if (runnable != null) {
            FutureTask<V> future = new FutureTask<V>(runnable) {
                @Override
                protected final void done() {
                    // done runs on the executor thread after the call has finished, so get returns
                    // at once. If the call threw, the ExecutionException is only logged and
                    // onResult is never called.
                    try {
                        final V result = get();
                        // The result is handed to the main thread so that onResult always runs
                        // there.
                        ThreadUtils.post(new Runnable() {
                            @Override
                            public void run() {
                                runnable.onResult(result);
                            }
                        });
                    } catch (InterruptedException e) {
                        Log.e(TAG, e.getMessage());
                    } catch (ExecutionException e) {
                        Log.e(TAG, e.getMessage());
                    }
                }
            };
            sExecutorService.execute(future);
        }
    }

    public static void post(Runnable runnable) {
        if (runnable != null)
            sMainHandler.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        if (runnable != null)
            sMainHandler.postDelayed(runnable, delayMillis);
    }

    /**
     * 在主线程执行,当前线程为主线程时马上执行
     */
    public static void runMainThread(Runnable runnable) {
        if (runnable != null) {
            if (checkMainThread()) {
                runnable.run();
            } else {
                sMainHandler.post(runnable);
            }
        }
    }

    private static void throwsException(String msg) {
        throw new NullPointerException(msg);
    }
}
