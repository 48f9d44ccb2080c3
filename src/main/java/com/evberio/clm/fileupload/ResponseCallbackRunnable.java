/*
 * Delivers a successful response body to the request's listener, and skips the call when no
 * listener is set.
 */
package com.evberio.clm.fileupload;

/**
 * 回调方法
 * <p/>
 *
 */
final class ResponseCallbackRunnable implements Runnable {
    final String response;
    final FileUploadTask task;

    ResponseCallbackRunnable(FileUploadTask task, String response) {
        this.task = task;
        this.response = response;
    }

    @Override
    public final void run() {
        // The listener is looked up when run executes, not when the runnable is built.
        UploadCallback callback = task.request.getListener();
        if (callback != null) {
            callback.onResponse(response);
        }
    }
}
