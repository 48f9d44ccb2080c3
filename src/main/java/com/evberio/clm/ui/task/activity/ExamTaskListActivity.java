/*
 * Shows the exam task list screen: sets the title and inflates the list layout, with no logic of
 * its own.
 */
package com.evberio.clm.ui.task.activity;

import android.os.Bundle;

import com.junlebao.clm.R;
import com.evberio.clm.ui.base.BaseStyleActivity;

public class ExamTaskListActivity extends BaseStyleActivity {

	@Override
	public void onInitView(Bundle savedInstanceState) {
		super.onInitView(savedInstanceState);
		setTitleBarTitle(R.string.exam_task_title);
		setContentView(R.layout.activity_exam_task_list);
	}
}
