/*
 * Looks up the five views of one exam-task row once, when the holder is built, so
 * ExamTaskListAdapter can write the name, dates, status label, background and time line into them
 * on each bind without searching the row again.
 */
package com.evberio.clm.ui.task.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.junlebao.clm.R;
import com.evberio.clm.ui.base.ViewHolder;

class ExamMissionViewHolder extends ViewHolder {
    final ExamTaskListAdapter adapter;
    public TextView examTaskStatus;
    public TextView nameTV;
    public TextView timeTV;
    public TextView examTaskCreateTv;
    public ViewGroup statusBgView;

    public ExamMissionViewHolder(ExamTaskListAdapter adapter, View v) {
        super(v);
        this.adapter = adapter;
        examTaskStatus = (TextView) v.findViewById(R.id.tv_exam_task_status);
        nameTV = (TextView) v.findViewById(R.id.item_exam_mission_name);
        timeTV = (TextView) v.findViewById(R.id.item_exam_mission_time);
        examTaskCreateTv = (TextView) v.findViewById(R.id.tv_exam_task_create_date);
        // The cast means the view with id status_bg must be a ViewGroup, or building the holder
        // throws ClassCastException.
        statusBgView = (ViewGroup) v.findViewById(R.id.status_bg);
    }
}
