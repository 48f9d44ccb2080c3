/*
 * Fixes the show mode to exam taking. It also reads "paper_id" from the intent, -1 if absent, for
 * subclasses through getPaperId.
 */
package com.evberio.clm.ui.exam.activity;

import android.content.Intent;

public abstract class ExamPageActivity extends AbstractExamPageActivity  {
	private long paperId;

	@Override
	protected void extractIntent(Intent intent) {
		super.extractIntent(intent);
		paperId = intent.getLongExtra("paper_id", -1);
	}

	protected final long getPaperId() {
		return paperId;
	}

	@Override
	protected int getShowMode() {
		return TYPE_PAPER_EXAM;
	}
}
