/*
 * Holds the header row's views and, when created, sizes the header image to a 32:15 ratio of the
 * screen width.
 */
package com.evberio.clm.ui.course.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.junlebao.clm.R;
import com.evberio.clm.ui.base.ViewHolder;

/**
 * 
 * 课程计划头部，图片比例按[ 32 : 15 ]计算
 * 
 */
class CoursePlanHeadHolder extends ViewHolder {

	final CoursePlanAdapter adapter;

	ImageView courseImg;
	TextView titleView;
	TextView planCountView;

	public CoursePlanHeadHolder(CoursePlanAdapter adapter, View itemView) {
		super(itemView);

		this.adapter = adapter;

		courseImg = (ImageView) itemView.findViewById(R.id.course_plan_head_img);
		titleView = (TextView) itemView.findViewById(R.id.course_plan_head_name);
		planCountView = (TextView) itemView.findViewById(R.id.course_plan_user_count);

		// Casts the context to Activity and the image's layout params to FrameLayout params, so
		// the header must be inflated for an Activity with the image inside a FrameLayout.
		// Example: a width of 1080 gives 1080 * 15 / 32 = 506 after integer division.
		int width = ((Activity) getContext()).getWindowManager().getDefaultDisplay().getWidth();
		int maxHeight = width * 15 / 32;
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) courseImg.getLayoutParams();
		params.height = maxHeight;
		courseImg.setLayoutParams(params);

	}
}
