/*
 * Callbacks for one download task's events; each gets the task, and most also get its download
 * URL.
 */
package com.evberio.download.observe;

import com.evberio.download.task.AbsDownloadTask;

import java.io.File;

/**
 * 任务下载事件，都在主线程回调。字符串参数为任务的下载地址
 */
public interface DownloadListener {

    void onWait(AbsDownloadTask task, String url);

    void onStart(AbsDownloadTask task);

    void onRunning(AbsDownloadTask task);

    void onPause(AbsDownloadTask task, String url);

    void onCancel(AbsDownloadTask task, String url);

    /**
     * @param code    错误码，见 AbsDownloadTask.ERROR_*
     * @param message 错误信息
     */
    void onFail(AbsDownloadTask task, String url, int code, String message);

    /**
     * saveFile is made from the task's save path after download() returns.
     */
    void onFinish(AbsDownloadTask task, String url, File saveFile);

    void onUpdateProgress(AbsDownloadTask task, long currentSize, long totalSize, int percent);
}
