/*
 * Fills one row of the study-task list from a StudyTask. The constructor looks up the icon, name,
 * finish-state, remaining-time and progress views once. StudyTaskListAdapter then calls bindValue
 * for each item. That method picks the icon through TaskUiHelp from the task name, writes the name
 * and remaining days, and sets the progress bar and label from the status code.
 */
package com.evberio.clm.ui.task.adapter;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.junlebao.clm.R;
import com.evberio.clm.service.task.entity.StudyTask;
import com.evberio.clm.ui.base.ViewHolder;
import com.evberio.clm.ui.task.TaskUiHelp;

/**
 * Description : 任务列表holder,显示列表item数据
 */
class StudyTaskHolder extends ViewHolder {

    final StudyTaskListAdapter adapter;

    /** 任务logo图像 */
    private ImageView mImgStudyTaskIcon;

    /** 任务名称 */
    private TextView mTvStudyTaskName;

    /** 任务完成进度 */
    private TextView mTvTaskFinishState;

    /** 任务剩余时间 */
    private TextView mTvTaskRemainTime;

    /** 任务完成进度 */
    private ProgressBar mStudyTaskProgress;

    public StudyTaskHolder(StudyTaskListAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        mImgStudyTaskIcon = (ImageView) view.findViewById(R.id.img_study_task);
        mTvStudyTaskName = (TextView) view.findViewById(R.id.tv_study_task_name);
        mTvTaskFinishState = (TextView) view.findViewById(R.id.tv_study_task_finish_state);
        mTvTaskRemainTime = (TextView) view.findViewById(R.id.tv_remain_time);
        mStudyTaskProgress = (ProgressBar) view.findViewById(R.id.study_task_progress);
    }

    public void bindValue(StudyTask task) {
        Resources res = getContext().getResources();

        String taskName = task.getTaskName();
        //设置任务logo图像
        TaskUiHelp.setStudyTaskIcon(mImgStudyTaskIcon, taskName);
        //设置任务名称
        mTvStudyTaskName.setText(taskName);

        //设置进度显示
        String status = task.getStatus();
        // Status "N" forces the bar to 0 and shows the not-started text, whatever progress rate is
        // stored.
        if ("N".equals(status)) {
            mStudyTaskProgress.setProgress(0);
            mTvTaskFinishState.setText(res.getString(R.string.study_task_not_start));
        } else if ("I".equals(status)) {
            mStudyTaskProgress.setProgress(task.getProgressRate());
            mTvTaskFinishState.setText(res.getString(R.string.study_task_finish_progress, task.getProgressRate() + "%"));
        } else {
            mStudyTaskProgress.setProgress(task.getProgressRate());
            mTvTaskFinishState.setText(res.getString(R.string.study_task_finish_progress, ""));
        }
        mTvTaskRemainTime.setText(task.getRemainDays());
    }
}
