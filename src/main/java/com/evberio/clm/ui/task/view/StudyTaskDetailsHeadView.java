/*
 * Header view for a study task's details: fills in the name, icon, dates, assignee, description
 * and progress from a StudyTask. Child views are looked up in onFinishInflate, so
 * setStudyTaskDetails needs an instance inflated from a layout containing those ids. The progress
 * text is set at once, while the bar climbs from 0 to the task's rate through one reused
 * ValueAnimator.
 */
package com.evberio.clm.ui.task.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.junlebao.clm.R;
import com.evberio.clm.service.task.entity.StudyTask;
import com.evberio.clm.ui.task.TaskUiHelp;

public class StudyTaskDetailsHeadView extends LinearLayout {
    private static final int ANIMATOR_DURATION = 500;// 动画时间ms
    private TextView mTvTaskName;// 任务名称
    private ImageView mImageTaskIcon;
    private TextView mTvTaskTime;// 任务时间
    private TextView mTvTaskAssign;// 任务签发人
    private TextView mTvTaskProgress;
    private TextView mTvDescribe;/*描述*/
    ProgressBar mPbTaskProgress; /*任务进度条*/

    /*进度条动画*/
    private ValueAnimator mProgressAnimator;

    /**
     * Receives int values because the animator is set up with setIntValues, so the cast to Integer
     * holds.
     */
    private final ValueAnimator.AnimatorUpdateListener mProgressUpdateListener =
            new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator va) {
                    mPbTaskProgress.setProgress((Integer) (va.getAnimatedValue()));
                }
            };

    public StudyTaskDetailsHeadView(Context context) {
        super(context);
    }

    public StudyTaskDetailsHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /*
    * 设置名称显示控件
    * */
    private void setupNameView() {
        mTvTaskName = (TextView) findViewById(R.id.tv_task_name);
        mImageTaskIcon = (ImageView) findViewById(R.id.img_task_icon);
    }

    private void setupSummaryView() {
        mTvTaskTime = (TextView) findViewById(R.id.tv_task_time);
        mTvTaskAssign = (TextView) findViewById(R.id.tv_task_assign);
        mTvDescribe = (TextView) findViewById(R.id.tv_task_describe);
        mTvTaskProgress = (TextView) findViewById(R.id.tv_task_course_progress);
        mPbTaskProgress = (ProgressBar) findViewById(R.id.study_task_course_progress);
    }

    private void startProgressAnimator(int newProgress) {
        // The animator is created once and reused; its listener and duration are attached only
        // here, so repeated calls never stack listeners.
        if (mProgressAnimator == null) {
            mProgressAnimator = new ValueAnimator();
            mProgressAnimator.addUpdateListener(mProgressUpdateListener);
            mProgressAnimator.setDuration(ANIMATOR_DURATION);
        }
        // Every call starts again from 0; a rate of 60, for example, sweeps the bar through 0 to
        // 60 over 500 ms.
        mProgressAnimator.setIntValues(0, newProgress);
        mProgressAnimator.start();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Initialize our subviews
        setupNameView();
        setupSummaryView();
    }

    /**
     * 设置学习任务显示内容
     *
     * @param task
     */
    public void setStudyTaskDetails(StudyTask task) {
        // A null task leaves every view unchanged.
        if (task != null) {
            Resources resources = getResources();
            String taskName = task.getTaskName();
            TaskUiHelp.setStudyTaskIcon(mImageTaskIcon, taskName);

            mTvTaskName.setText(taskName);
            TaskUiHelp.setTaskTime(getContext(), mTvTaskTime, task.getStartDate(), task.getEndDate(), 0);
            TaskUiHelp.setAssignText(getContext(), mTvTaskAssign, task.getAssignName());
            String description = task.getDescription();
            // A null or empty description becomes an empty string before it is formatted into
            // task_describe_title, so the format argument is never null.
            if (!TextUtils.isEmpty(description)) {
            } else {

                description = "";
            }
            mTvDescribe.setText(resources.getString(R.string.task_describe_title, description));
            /*课程进度*/
            int progressRate = task.getProgressRate();
            // Shows the rate followed by a percent sign; 60 gives "60%".
            mTvTaskProgress.setText(String.format("%s", progressRate + "%"));/*学习进度*/
            startProgressAnimator(progressRate);
        }
    }
}
