/*
 * Feeds a list of plan resources into two row layouts: the item at position 0 becomes a large
 * header row and every later item a ranked list row. For each row it first builds a title, marking
 * recommended items with an icon, then passes the title, image path and completion count to
 * setItemInfo, which both row kinds share. onCreateView and onBindView each derive the row type
 * from getItemViewType, so the holder class created for a position is the same one later cast when
 * binding.
 */
package com.evberio.clm.ui.course.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.junlebao.clm.R;
import com.evberio.clm.core.utils.SpannedUtils;
import com.evberio.clm.core.utils.ViewUtils;
import com.evberio.clm.service.resource.entity.PlaneResourcesBean;
import com.evberio.clm.ui.base.CommonAdapter;
import com.evberio.clm.ui.base.ViewHolder;
import com.evberio.imageloader.ImageLoaderManager;

import java.util.List;

public class CoursePlanAdapter extends CommonAdapter<PlaneResourcesBean> {

	/**
	 * Two characters put in front of a recommended name; the span indices 0 and 1 passed below
	 * fall on its '#'.
	 */
	private static final String PREFIX_STR = "# ";

	private static final int HEAD_TYPE = 0;

	private static final int ITEM_TYPE = 1;

	/**
	 * Bounds for the recommend icon, read once from dimension resources when the adapter is built.
	 */
	private final Rect mDrawableRect = new Rect(0, 0, getResources()
			.getDimensionPixelSize(R.dimen.course_item_recommend_icon_width),
			getResources().getDimensionPixelOffset(
					R.dimen.course_item_recommend_icon_height));

	public CoursePlanAdapter(Context context, List<PlaneResourcesBean> datas) {
		super(context, datas);
	}

	/**
	 * Fills the three views that both row layouts share; the count text comes from a format string
	 * that takes completeNumber.
	 */
	private void setItemInfo(PlaneResourcesBean item, CharSequence titleStr,
			TextView titleView, ImageView imgView, TextView planCountView) {
		titleView.setText(titleStr);
		ImageLoaderManager.getInstance().displayImage(imgView, item.imgPath);

		planCountView.setText(getResources().getString(
				R.string.course_plan_user_count, item.completeNumber));
	}

	@Override
	public int getItemViewType(int position) {
		// Only the first position is the header, so a one-item list holds just a header.
		return position == 0 ? HEAD_TYPE : ITEM_TYPE;
	}

	@Override
	public int getViewTypeCount() {
		// Must match the two values getItemViewType returns, since the list keeps its recycled
		// views per type.
		return 2;
	}

	@Override
	protected void onBindView(int position, ViewHolder holder,
			PlaneResourcesBean data) {

		int type = getItemViewType(position);

		CharSequence titleStr = null;
		if (data.isRecommend()) {
			titleStr = SpannedUtils.createImageSpanned(PREFIX_STR
					+ data.resourceName, getResources().getDrawable(
					R.drawable.icon_recommend), mDrawableRect, 0, 1);
		} else if (data.isNew()) {
			// 最新课程：直接显示课程名称
			titleStr = data.resourceName;
		} else {
			// 课程名称
			titleStr = data.resourceName;
		}
		switch (type) {
		case HEAD_TYPE:
			CoursePlanHeadHolder headHolder = (CoursePlanHeadHolder) holder;

			setItemInfo(data, titleStr, headHolder.titleView,
					headHolder.courseImg, headHolder.planCountView);
			break;

		case ITEM_TYPE:
			CoursePlanHolder planHolder = (CoursePlanHolder) holder;

			// Positions 1 and 2 show the rank badge as position + 1, so position 1 shows 2; rows
			// from position 3 on hide it, so a recycled view drops an old badge.
			if (position <= 2) {
				ViewUtils.showView(planHolder.courseCornerView);
				planHolder.courseCornerView.setText(String
						.valueOf(position + 1));
			} else {
				ViewUtils.hideView(planHolder.courseCornerView);
			}
			setItemInfo(data, titleStr, planHolder.titleView,
					planHolder.imgView, planHolder.planCountView);
			break;
		}
	}

	@Override
	protected ViewHolder onCreateView(int position, ViewGroup parent) {
		ViewHolder viewHolder = null;
		int type = getItemViewType(position);
		switch (type) {
		case HEAD_TYPE:
			viewHolder = new CoursePlanHeadHolder(this, View.inflate(
					getContext(), R.layout.course_plan_header_layout, null));
			break;
		case ITEM_TYPE:
			viewHolder = new CoursePlanHolder(this, View.inflate(getContext(),
					R.layout.item_course_plan, null));
			break;
		}
		return viewHolder;
	}
}
