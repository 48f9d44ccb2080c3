/*
 * HTTP download task for one course chapter; it keeps the chapter's download record so callers can
 * read the chapter id from the task.
 */
package com.evberio.clm.service.download;

import android.content.Context;

import com.evberio.download.DownloadRequest;
import com.evberio.download.task.HttpDownloadTask;

/**
 * <p>文件描述：创建的课程下载任务<p>
 */
public class CourseDownloadTask extends HttpDownloadTask {
	
	private CourseDownloadInfo courseDownloadInfo;

	public CourseDownloadTask(Context context, DownloadRequest request,CourseDownloadInfo courseDownloadInfo) {
		super(context, request);
		this.courseDownloadInfo = courseDownloadInfo;
	}

	/**
	 * Reads the chapter id from the record passed in at construction.
	 */
	public long getChapterId() {
		return courseDownloadInfo.getChapterId();
	}
}
