/*
 * Passes each DownloadListener event on to every registered listener, so one instance can serve as
 * the listener of many tasks. Each event method wraps its arguments in a Dispatcher whose run
 * loops over the listener list. dispatch runs that loop at once on the main thread, or posts it to
 * the main looper from any other thread. The list is copy-on-write, so listeners can be added or
 * removed, even inside a callback, while a loop is running.
 */
package com.evberio.download.observe;

import android.os.Handler;
import android.os.Looper;

import com.evberio.download.task.AbsDownloadTask;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 把任务的下载事件转发给所有注册的监听，都在主线程回调。同一监听只注册一次
 */
public class DownloadObserveManager implements DownloadListener {

    /**
     * A loop walks a snapshot of the list, so a listener added during an event is not called for
     * that event.
     */
    private final List<DownloadListener> mListeners = new CopyOnWriteArrayList<DownloadListener>();

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public void registerDownloadListener(DownloadListener listener) {
        // addIfAbsent ignores a listener that is already registered (compared by equals), and null
        // is ignored as well.
        if (listener != null) {
            ((CopyOnWriteArrayList<DownloadListener>) mListeners).addIfAbsent(listener);
        }
    }

    public void unRegisterDownloadListener(DownloadListener listener) {
        if (listener != null) {
            mListeners.remove(listener);
        }
    }

    private void dispatch(Dispatcher dispatcher) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatcher.run();
        } else {
            // The list is read when the posted runnable runs rather than when it is posted, so a
            // listener registered in between still gets the event.
            mMainHandler.post(dispatcher);
        }
    }

    @Override
    public void onWait(final AbsDownloadTask task, final String url) {
        dispatch(new Dispatcher() {
            @Override
            void dispatch(DownloadListener listener) {
                listener.onWait(task, url);
            }
        });
    }

    @Override
    public void onStart(final AbsDownloadTask task) {
        dispatch(new Dispatcher() {
            @Override
            void dispatch(DownloadListener listener) {
                listener.onStart(task);
            }
        });
    }

    @Override
    public void onRunning(final AbsDownloadTask task) {
        dispatch(new Dispatcher() {
            @Override
            void dispatch(DownloadListener listener) {
                listener.onRunning(task);
            }
        });
    }

    @Override
    public void onPause(final AbsDownloadTask task, final String url) {
        dispatch(new Dispatcher() {
            @Override
            void dispatch(DownloadListener listener) {
                listener.onPause(task, url);
            }
        });
    }

    @Override
    public void onCancel(final AbsDownloadTask task, final String url) {
        dispatch(new Dispatcher() {
            @Override
            void dispatch(DownloadListener listener) {
                listener.onCancel(task, url);
            }
        });
    }

    @Override
    public void onFail(final AbsDownloadTask task, final String url, final int code, final String message) {
        dispatch(new Dispatcher() {
            @Override
            void dispatch(DownloadListener listener) {
                listener.onFail(task, url, code, message);
            }
        });
    }

    @Override
    public void onFinish(final AbsDownloadTask task, final String url, final File saveFile) {
        dispatch(new Dispatcher() {
            @Override
            void dispatch(DownloadListener listener) {
                listener.onFinish(task, url, saveFile);
            }
        });
    }

    @Override
    public void onUpdateProgress(final AbsDownloadTask task, final long currentSize, final long totalSize,
                                 final int percent) {
        dispatch(new Dispatcher() {
            @Override
            void dispatch(DownloadListener listener) {
                listener.onUpdateProgress(task, currentSize, totalSize, percent);
            }
        });
    }

    /**
     * An inner class so that run can reach mListeners; each event method's subclass supplies the
     * single call made on each listener.
     */
    private abstract class Dispatcher implements Runnable {

        abstract void dispatch(DownloadListener listener);

        @Override
        public final void run() {
            for (DownloadListener listener : mListeners) {
                dispatch(listener);
            }
        }
    }
}
