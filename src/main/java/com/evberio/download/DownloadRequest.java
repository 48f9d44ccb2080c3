/*
 * Carries the settings for one download from the caller to AbsDownloadTask, whose constructor
 * reads each field. It is made with the nested Builder: each setter stores one value and returns
 * the builder so calls can be chained, and build copies the values into a new request whose fields
 * cannot change. Nothing is checked or required here, so any field left unset stays null or zero.
 */
package com.evberio.download;

import com.evberio.download.observe.DownloadListener;

/**
 * 下载请求：下载地址、保存路径、已有的状态和大小、监听和持久化操作
 */
public final class DownloadRequest {

    private final String downloadUrl;
    private final String saveFilePath;
    /**
     * The saved status; AbsDownloadTask turns a saved running or waiting status into paused.
     */
    private final int status;
    private final long currentSize;
    /**
     * A total of zero or less counts as unknown; when the download finishes, AbsDownloadTask then
     * sets it to the written size.
     */
    private final long totalSize;
    private final String contentType;
    /**
     * May be null, in which case the task posts no events.
     */
    private final DownloadListener downloadListener;
    /**
     * May be null, in which case the task saves nothing.
     */
    private final DataBaseOperation dataBaseOperation;

    private DownloadRequest(Builder builder) {
        downloadUrl = builder.downloadUrl;
        saveFilePath = builder.saveFilePath;
        status = builder.status;
        currentSize = builder.currentSize;
        totalSize = builder.totalSize;
        contentType = builder.contentType;
        downloadListener = builder.downloadListener;
        dataBaseOperation = builder.dataBaseOperation;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getSaveFilePath() {
        return saveFilePath;
    }

    public int getStatus() {
        return status;
    }

    public long getCurrentSize() {
        return currentSize;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public String getContentType() {
        return contentType;
    }

    public DownloadListener getDownloadListener() {
        return downloadListener;
    }

    public DataBaseOperation getDataBaseOperation() {
        return dataBaseOperation;
    }

    public static final class Builder {
        private String downloadUrl;
        private String saveFilePath;
        /**
         * Left unset, the status is 0, which is STATUS_NEW.
         */
        private int status;
        private long currentSize;
        private long totalSize;
        private String contentType;
        private DownloadListener downloadListener;
        private DataBaseOperation dataBaseOperation;

        public Builder downloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
            return this;
        }

        public Builder configSaveFilePath(String saveFilePath) {
            this.saveFilePath = saveFilePath;
            return this;
        }

        public Builder setStatus(int status) {
            this.status = status;
            return this;
        }

        /**
         * 已下载的大小，下载从这里续传
         */
        public Builder setCurrentSize(long currentSize) {
            // A negative value is raised to 0 by AbsDownloadTask.
            this.currentSize = currentSize;
            return this;
        }

        public Builder setTotalSize(long totalSize) {
            this.totalSize = totalSize;
            return this;
        }

        public Builder contentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public Builder downloadListener(DownloadListener downloadListener) {
            this.downloadListener = downloadListener;
            return this;
        }

        public Builder configDataBaseOperation(DataBaseOperation dataBaseOperation) {
            this.dataBaseOperation = dataBaseOperation;
            return this;
        }

        /**
         * Each call makes a new request from the builder's current values, so one builder can
         * produce several requests.
         */
        public DownloadRequest build() {
            return new DownloadRequest(this);
        }
    }
}
