/*
 * Gives every DownloadListener callback an empty body, so a subclass overrides only the events it
 * cares about. It is abstract with no abstract methods, so it can be used only through a subclass,
 * anonymous or named.
 */
package com.evberio.download.observe;

import com.evberio.download.task.AbsDownloadTask;

import java.io.File;

/**
 * 接收任务下载事件抽象类
 */
public abstract class DefaultDownloadListener implements DownloadListener {
    /**
     * Each callback below ignores its arguments and returns at once, so events a subclass does not
     * override are silently dropped.
     */
    @Override
    public void onWait(AbsDownloadTask task, String message) {
    }

    @Override
    public void onStart(AbsDownloadTask task) {

    }

    @Override
    public void onRunning(AbsDownloadTask task) {

    }

    @Override
    public void onCancel(AbsDownloadTask task, String message) {

    }

    @Override
    public void onFail(AbsDownloadTask task, String message, int code, String netMessage) {

    }

    @Override
    public void onFinish(AbsDownloadTask task, String message, File saveFile) {

    }

    @Override
    public void onPause(AbsDownloadTask task, String message) {

    }

    @Override
    public void onUpdateProgress(AbsDownloadTask task, long progress, long max, int percent) {

    }
}
