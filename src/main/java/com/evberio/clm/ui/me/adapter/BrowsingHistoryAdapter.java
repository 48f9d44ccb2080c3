/*
 * Binds browsing-history rows. onCreateView inflates a row and wraps it in a HistoryHolder, and
 * onBindView fills that holder from a HistoryBean with the resource name, update date and image
 * path. The course status then picks the styling: an available course gets the normal title color
 * and a grey date with the status overlay hidden. Any other status dims both texts and shows the
 * overlay with the status message.
 */
package com.evberio.clm.ui.me.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import com.junlebao.clm.R;
import com.evberio.clm.service.resource.CourseStatus;
import com.evberio.clm.service.user.entity.HistoryBean;
import com.evberio.clm.ui.base.CommonAdapter;
import com.evberio.clm.ui.base.ViewHolder;

public class BrowsingHistoryAdapter extends CommonAdapter<HistoryBean> {

	public BrowsingHistoryAdapter(Context context) {
		super(context);
	}

	/**
	 * The cast holds because onCreateView here builds every holder as a HistoryHolder. A null bean
	 * leaves the row's views as they were.
	 */
	@Override
	protected void onBindView(int position, ViewHolder holder, HistoryBean data) {
		if (data != null) {
			HistoryHolder tempHolder = (HistoryHolder) holder;
			tempHolder.tvCourseName.setText(data.getResourceName());
			tempHolder.tvHistoryDate.setText(data.getUpdateDate());
			tempHolder.imgCourseIcon.setImageUrl(data.getImgPath());

			Resources resources = getResources();
			// getCourseStatus must not return null. Both branches set the text colors and the
			// overlay visibility, so a recycled row never keeps the look of its previous bean.
			CourseStatus status = data.getCourseStatus();
			if (status.isAvailable()) {
				tempHolder.tvCourseName.setTextColor(resources.getColor(R.color.course_item_title_color));
				tempHolder.tvHistoryDate.setTextColor(resources.getColor(R.color.grey));
				tempHolder.tvCourseStatusLayer.setVisibility(View.GONE);
			} else {
				int color = resources.getColor(R.color.titleline);
				tempHolder.tvCourseName.setTextColor(color);
				tempHolder.tvHistoryDate.setTextColor(color);
				tempHolder.tvCourseStatusLayer.setVisibility(View.VISIBLE);
				tempHolder.tvCourseStatusLayer.setText(status.getStatusMsg());
			}
		}
	}

	@Override
	protected ViewHolder onCreateView(int position, ViewGroup parent) {
		return new HistoryHolder(this, inflater(R.layout.browsing_history_list_item, null));
	}
}
