/*
 * Loads the exam record named by the trace_id extra in result mode. getExamDetails is called with
 * false here, while self-marking passes true.
 */
package com.evberio.clm.ui.exam.activity;

import android.content.Intent;

/**
 * 考试结果，显示用户答案与正确答案
 */
public class ExamShowResultActivity extends AbstractExamPageActivity {

	private long mTraceId;

	@Override
	protected void extractIntent(Intent intent) {
		super.extractIntent(intent);
		// This is -1 when the extra is absent.
		mTraceId = intent.getLongExtra("trace_id", -1);
	}

	@Override
	protected int getShowMode() {
		return TYPE_PAPER_SHOW_RESULT;
	}

	@Override
	protected void requestQuestionData() {
		mExamBiz.getExamDetails(mTraceId, false, this);
	}

}
