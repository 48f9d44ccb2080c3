/*
 * Starts an exam through startSelfExam on the base class's paper id.
 */
package com.evberio.clm.ui.exam.activity;

/**
 * 自行考试，从试卷库中选择的试卷
 */
public class SelfExamActivity extends ExamPageActivity {

	@Override
	protected void requestQuestionData() {
		mExamBiz.startSelfExam(getPaperId(), this);
	}

}
