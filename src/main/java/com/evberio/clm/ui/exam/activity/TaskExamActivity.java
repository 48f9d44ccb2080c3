/*
 * Runs an exam tied to a task: it reads the task id from the intent, then starts that task's exam
 * for the paper.
 */
package com.evberio.clm.ui.exam.activity;

import android.content.Intent;

/**
 * 任务考试，从服务器获取试题
 * 
 *
 */
public class TaskExamActivity extends ExamPageActivity {

	private long refTaskId;

	/**从Intent中取出关联的任务ID
	 */
	@Override
	protected void extractIntent(Intent intent) {
		super.extractIntent(intent);
		// -1 is stored when the extra is missing.
		this.refTaskId = intent.getLongExtra("ref_Id", -1L);
	}
	
	@Override
	protected void requestQuestionData() {
		mExamBiz.startTaskExam(this.getPaperId(), this.refTaskId, this);
	}

}
