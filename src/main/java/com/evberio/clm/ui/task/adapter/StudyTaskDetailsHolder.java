/*
 * Shows one resource of a study task: an icon loaded from an image URL, the name, a progress bar
 * and a removed marker. The constructor finds the views once, and bindValue writes them for each
 * item. Colors and strings are read through the owning adapter's resources, which is why the
 * adapter reference is kept.
 */
package com.evberio.clm.ui.task.adapter;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.junlebao.clm.R;
import com.evberio.clm.service.task.entity.StudyTaskDetails.TaskDetailsItems;
import com.evberio.clm.ui.base.ViewHolder;
import com.evberio.imageloader.AsyncLoaderImageView;

class StudyTaskDetailsHolder extends ViewHolder {

    final StudyTaskDetailsAdapter adapter;

    /** 资源图片 */
    private AsyncLoaderImageView mImgCourseIcon;

    /** 资源名称 */
    private TextView mTvCourseName;

    /** 资源学习进度 */
    private ProgressBar mCourseStudyProgress;

    /** 资源是否已移除显示 */
    private TextView mTvCourseStatus;

    public StudyTaskDetailsHolder(StudyTaskDetailsAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        mImgCourseIcon = (AsyncLoaderImageView) view.findViewById(R.id.img_course_icon);
        mTvCourseName = (TextView) view.findViewById(R.id.tv_course_name);
        mCourseStudyProgress = (ProgressBar) view.findViewById(R.id.course_study_progress);
        mTvCourseStatus = (TextView) view.findViewById(R.id.tv_course_status);
    }

    public void bindValue(TaskDetailsItems details) {
        mImgCourseIcon.setImageUrl(details.getImgPath());
        mTvCourseName.setText(details.getResourceName());
        mCourseStudyProgress.setProgress(details.getProgressRate());
        // Status "M" greys the name and shows the course_remove_status text. Any other value,
        // including null, restores light_black and hides the marker with GONE so it takes no
        // space. Both branches set the color, so a view last bound to a removed item is fully
        // reset.
        if ("M".equals(details.getStatus())) {
            mTvCourseName.setTextColor(adapter.getResources().getColor(R.color.gray_c));
            mTvCourseStatus.setText(adapter.getResources().getString(R.string.course_remove_status));
            mTvCourseStatus.setVisibility(View.VISIBLE);
        } else {
            mTvCourseName.setTextColor(adapter.getResources().getColor(R.color.light_black));
            mTvCourseStatus.setVisibility(View.GONE);
        }
    }
}
