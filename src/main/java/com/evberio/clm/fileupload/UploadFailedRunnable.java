/*
 * Carries a failed upload's file name and error message to the request's listener, which
 * FileUploadTask runs through ThreadUtils.runMainThread; it does nothing when no listener is set.
 */
package com.evberio.clm.fileupload;

final class UploadFailedRunnable implements Runnable {
    final FileUploadTask task;
    final String fileName;
    final String message;

    UploadFailedRunnable(FileUploadTask task, String fileName, String message) {
        this.task = task;
        this.fileName = fileName;
        this.message = message;
    }

    @Override
    public final void run() {
        UploadCallback callback = task.request.getListener();
        if (callback != null) {
            callback.onUploadFailed(fileName, message);
        }
    }
}
