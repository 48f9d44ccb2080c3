package com.evberio.download;

import com.evberio.download.task.AbsDownloadTask;

/**
 * 下载任务的持久化操作，由使用方实现（可为空，不保存）
 */
public interface DataBaseOperation {

    /**
     * 状态变化时调用（等待、开始、暂停、失败、完成），保存任务的状态、大小、进度和错误码
     */
    void updateDownload(AbsDownloadTask task);

    /**
     * 下载过程中调用，更新已下载大小和进度
     */
    void updateProgressToDb(AbsDownloadTask task);

    /**
     * 删除任务时调用，删除任务记录
     */
    void deleteDownload(AbsDownloadTask task);
}
