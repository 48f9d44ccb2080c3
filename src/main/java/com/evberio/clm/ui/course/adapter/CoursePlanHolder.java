/*
 * Looks up the four views of a ranked plan row once, so CoursePlanAdapter can fill them on each
 * bind without searching the layout again.
 */
package com.evberio.clm.ui.course.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.junlebao.clm.R;
import com.evberio.clm.ui.base.ViewHolder;

/**
 * 
 * 课程计划 Item
 * 
 */
class CoursePlanHolder extends ViewHolder {

	final CoursePlanAdapter adapter;

	public ImageView imgView; // 图片：课程图片
	public TextView titleView; // 标题：课程名称
	public TextView planCountView; // 计划数：加入计划的人数
	public TextView courseCornerView;// 课程角标：排名

	public CoursePlanHolder(CoursePlanAdapter adapter, View itemView) {
		super(itemView);

		this.adapter = adapter;

		imgView = (ImageView) itemView.findViewById(R.id.item_course_plan_img);
		titleView = (TextView) itemView.findViewById(R.id.item_course_plan_title);
        // The count view uses the same id as in the header layout, so setItemInfo treats both row
        // kinds alike.
        planCountView = (TextView) itemView.findViewById(R.id.course_plan_user_count);
        courseCornerView=(TextView)itemView.findViewById(R.id.course_corner);
	}

}
