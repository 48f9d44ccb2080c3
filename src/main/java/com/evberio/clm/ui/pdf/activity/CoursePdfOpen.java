/*
 * Opens a course chapter's PDF and picks its starting page: a one-time "playTime" position from
 * the intent if one was given, otherwise the lesson location kept in the chapter's play record.
 */
package com.evberio.clm.ui.pdf.activity;

import android.content.Context;

class CoursePdfOpen extends PdfOpen {
	final PdfPlayActivity activity;

	public CoursePdfOpen(PdfPlayActivity activity, Context context) {
		super(activity, context);
		this.activity = activity;
	}

	@Override
	protected void onOpenSuccess() {
		this.activity.mCoursePlanHelper.createPlayRecord(this.activity.getCurrentChapter(), null);
		// mPlayPosition is -1 when the intent had no "playTime" extra; a value of 0 or more is
		// used once and then reset, so later opens fall back to the play record.
		if (this.activity.mPlayPosition >= 0) {
			this.activity.mPdfPlayView.setDisplayedViewIndex(this.activity.mPlayPosition);
			this.activity.mPlayPosition = -1;
		} else {
			// The play record is read only after createPlayRecord has run for the current chapter.
			this.activity.mPdfPlayView.setDisplayedViewIndex(this.activity.mCoursePlanHelper.getPlayRecord()
					.getLessonLocation());
		}
	}
}
