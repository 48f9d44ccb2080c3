/*
 * Caches the four child views of a browsing-history row, each looked up by id once when the holder
 * is built, so BrowsingHistoryAdapter can set text, colors, image and overlay directly through the
 * package-visible fields.
 */
package com.evberio.clm.ui.me.adapter;

import android.view.View;
import android.widget.TextView;

import com.junlebao.clm.R;
import com.evberio.clm.ui.base.ViewHolder;
import com.evberio.imageloader.AsyncLoaderImageView;

class HistoryHolder extends ViewHolder {

	final BrowsingHistoryAdapter adapter;

	AsyncLoaderImageView imgCourseIcon;

	TextView tvCourseName;

	TextView tvHistoryDate;

	TextView tvCourseStatusLayer;

	public HistoryHolder(BrowsingHistoryAdapter adapter, View view) {
		super(view);
		this.adapter = adapter;
		imgCourseIcon = (AsyncLoaderImageView) view.findViewById(R.id.img_course_icon);
		tvCourseName = (TextView) view.findViewById(R.id.tv_course_name);
		tvHistoryDate = (TextView) view.findViewById(R.id.tv_history_date);
		tvCourseStatusLayer = (TextView) view.findViewById(R.id.status_layer_view);
	}
}
