/*
 * Holds the name, time and status text views of one my-exam-task row, found once in the
 * constructor so MyExamTaskListAdapter can fill them on every bind; the time view receives the
 * task's creation date.
 */
package com.evberio.clm.ui.task.adapter;

import android.view.View;
import android.widget.TextView;

import com.junlebao.clm.R;
import com.evberio.clm.ui.base.ViewHolder;

class MyExamTaskListHolder extends ViewHolder {

    final MyExamTaskListAdapter adapter;

    TextView tvExamTaskName;

    TextView tvExamTaskTime;

    /** 显示考试状态 */
    TextView tvExamTaskStatus;

    public MyExamTaskListHolder(MyExamTaskListAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        tvExamTaskName = (TextView) view.findViewById(R.id.tv_exam_task_name);
        tvExamTaskStatus = (TextView) view.findViewById(R.id.tv_exam_task_status);
        tvExamTaskTime = (TextView) view.findViewById(R.id.tv_exam_task_time);
    }
}
