/*
 * Loads the exam record named by the trace_id extra in self-rating mode. getExamDetails is called
 * with true here, while the result screen passes false.
 */
package com.evberio.clm.ui.exam.activity;

import android.content.Intent;

/**
 * 自我批阅，显示用户答案并由用户为主观题评分
 */
public class ExamMarkingActivity extends AbstractExamPageActivity {

	private long mTraceId;

	@Override
	protected void extractIntent(Intent intent) {
		super.extractIntent(intent);
		// This is -1 when the extra is absent.
		mTraceId = intent.getLongExtra("trace_id", -1);
	}

	@Override
	protected int getShowMode() {
		return TYPE_PAPER_SELF_RATING;
	}

	@Override
	protected void requestQuestionData() {
		mExamBiz.getExamDetails(mTraceId, true, this);
	}

}
