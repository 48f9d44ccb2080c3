/*
 * Builds the intents that open the task screens. The exam details intent is returned for the
 * caller to start, while study details and self-study are started directly from the given
 * activity. Both detail screens carry the task id under one shared extra key.
 */
package com.evberio.clm.ui.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evberio.clm.ui.selfstudy.activity.SelfStudyActivity;
import com.evberio.clm.ui.task.activity.ExamTaskDetailsActivity;
import com.evberio.clm.ui.task.activity.StudyTaskDetailsActivity;

public final class TaskOpenHelpers {
	/**
	 * Key the detail screens read back. ExamTaskDetailsActivity reads it with -1 as the default,
	 * so a missing extra means no task.
	 */
	public static final String EXTRA_TASK_ID = "taskId";

	private TaskOpenHelpers() {
	}

	public static Intent buildExamTaskDetailsIntent(Context context, long taskId) {
		Intent intent = new Intent(context, ExamTaskDetailsActivity.class);
		intent.putExtra(EXTRA_TASK_ID, taskId);
		return intent;
	}

	public static void openSelfStudyActivity(Activity activity) {
		Intent intent = new Intent();
		intent.setClass(activity, SelfStudyActivity.class);
		activity.startActivity(intent);
	}

	public static void openStudyTaskDetails(Activity activity, long taskId) {
		Intent intent = new Intent(activity, StudyTaskDetailsActivity.class);
		intent.putExtra(EXTRA_TASK_ID, taskId);
		activity.startActivity(intent);
	}

}
