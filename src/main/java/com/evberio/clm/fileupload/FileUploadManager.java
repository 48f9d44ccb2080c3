/*
 * Keeps one process-wide queue of upload tasks, built from the requests given to enqueue and
 * drained in first-in order by takeNextTask. Changes to the queue and to the request-to-task map
 * happen under a lock on the queue. init must run before the first enqueue, because enqueue uses
 * the stored context to start FileUploadService whenever the queue is empty.
 */
package com.evberio.clm.fileupload;

import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * File upload task manager
 * <p/>
 *
 */
public final class FileUploadManager {

    private static FileUploadManager sInstance = new FileUploadManager();

    private Context context;

    /**
     * 文件上传请求队列
     */
    private final LinkedList<FileUploadTask> pendingTasks = new LinkedList<FileUploadTask>();

    /**
     * 文件上传任务队列
     */
    private final Map<UploadRequest, FileUploadTask> taskMap = new ConcurrentHashMap<UploadRequest, FileUploadTask>();

    /**
     * 获取单例
     */
    public static FileUploadManager getInstance() {
        return sInstance;
    }

    public final void init(Context context) {
        // The application context is stored so that the singleton does not hold on to the caller's
        // Activity.
        this.context = context.getApplicationContext();
    }

    /**
     * 加入一个上传任务
     *
     * @param request 上传请求对象 {@link com.evberio.clm.fileupload.UploadRequest}
     */
    public final void enqueue(UploadRequest request) {
        String url = request.getUrl();
        if (url == null || url.length() == 0) {
            throw new IllegalArgumentException("url is null");
        }

        // Only the prefix is checked, so both http and https URLs pass.
        if (!url.startsWith("http")) {
            throw new IllegalArgumentException("url invalid:" + url);
        }

        List<File> fileList = request.getFiles();
        // A request with no files is dropped silently, with no task and no callback.
        if (fileList.isEmpty())
            return;
        synchronized (pendingTasks) {
            // The service is started only when the queue is empty, which is the first task of a
            // new batch; later tasks join the queue already being drained.
            if (pendingTasks.isEmpty()) {
                Intent intent = new Intent(context, FileUploadService.class);
                context.startService(intent);
            }
            FileUploadTask ftask = new FileUploadTask(request);
            taskMap.put(request, ftask);
            pendingTasks.add(ftask);
        }
    }

    /**
     * 取下一个上传任务
     *
     * @return 如果任务队列不为空,则返回一个上传任务 {@link com.evberio.clm.fileupload.FileUploadTask},否则返回null
     */
    public final FileUploadTask takeNextTask() {
        synchronized (pendingTasks) {
            FileUploadTask result = pendingTasks.isEmpty() ? null
                    : pendingTasks.remove();
            // Removing the map entry means taskMap holds only tasks that are still waiting.
            if (result != null) {
                UploadRequest request = result.getRequest();
                taskMap.remove(request);
            }

            return result;
        }
    }
}
