/*
 * A RuntimeException from one task is logged and posted to the main thread as a failure for that
 * task, so the loop goes on with the next queued upload instead of ending the service.
 */
package com.evberio.clm.fileupload;

import android.app.IntentService;
import android.content.Intent;

import com.evberio.clm.core.utils.LogUtil;
import com.evberio.clm.core.utils.ThreadUtils;

/**
 * 文件上传服务
 * <p/>
 * 在工作线程中依次执行 {@link FileUploadManager} 队列里的上传任务，队列取空后结束。
 * 多次 startService 会排队，每次都把队列取空
 */
public class FileUploadService extends IntentService {

    private static final String TAG = FileUploadService.class.getSimpleName();

    public FileUploadService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        FileUploadManager manager = FileUploadManager.getInstance();
        FileUploadTask task;
        // takeNextTask returning null is the only way this loop ends.
        while ((task = manager.takeNextTask()) != null) {
            try {
                task.run();
            } catch (RuntimeException e) {
                LogUtil.e(TAG, "Upload error:" + e);
                ThreadUtils.runMainThread(new UploadFailedRunnable(task, "", e.getMessage()));
            }
        }
    }
}
