/*
 * Listens to the shared course download manager and reacts only to events whose URL matches the
 * activity's current play URL. Progress updates drive the activity's progress dialog. A finished
 * file is opened with a CoursePdfOpen. A failure closes the dialog and shows an alert.
 */
package com.evberio.clm.ui.pdf.activity;

import com.evberio.download.observe.DefaultDownloadListener;
import com.evberio.download.task.AbsDownloadTask;

import java.io.File;

class PdfDownloadListener extends DefaultDownloadListener {
	final PdfPlayActivity activity;

	PdfDownloadListener(PdfPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFail(AbsDownloadTask downloadTask, String url, int errorCode, String errorInfo) {
		super.onFail(downloadTask, url, errorCode, errorInfo);
		// The manager is a singleton that reports every download, so events for other URLs are
		// ignored.
		if (url.equals(this.activity.getPlayUrl())) {
			this.activity.mProgressDialog.dismiss();
			// The alert's Close button finishes the activity.
			this.activity.showAlert(errorInfo);
		}
	}

	@Override
	public void onFinish(AbsDownloadTask downloadTask, String url, File file) {
		super.onFinish(downloadTask, url, file);
		if (url.equals(this.activity.getPlayUrl())) {
			// A fresh CoursePdfOpen is built for each finished download, so the chapter's play
			// record and start page are applied.
			this.activity.mPdfOpen = new CoursePdfOpen(this.activity, this.activity);
			this.activity.mPdfOpen.open(file.getAbsolutePath());
			this.activity.mProgressDialog.dismiss();
		}
	}

	@Override
	public void onUpdateProgress(AbsDownloadTask downloadTask, long increase, long currentCount, int percent) {
		super.onUpdateProgress(downloadTask, increase, currentCount, percent);
		// The URL comes from the task because this callback gets no URL argument.
		String url = downloadTask.getDownloadUrl();
		if (url.equals(this.activity.getPlayUrl())) {
			this.activity.mProgressDialog.setProgress(percent);
		}
	}
}
