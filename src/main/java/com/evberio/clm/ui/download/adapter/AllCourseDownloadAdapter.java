/*
 * Binds each course download record to a list row: the course name, its cover image loaded with a
 * placeholder, the finished and total download counts, the total size and a status icon.
 * onCreateView inflates the row and builds a holder that looks up its views once. onBindView casts
 * the CommonAdapter holder back to that type and fills it from the item.
 */
package com.evberio.clm.ui.download.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.junlebao.clm.R;
import com.evberio.clm.core.text.Formatter;
import com.evberio.clm.core.utils.ViewUtils;
import com.evberio.clm.service.download.CourseDownloadManager.CourseDownloadModer;
import com.evberio.clm.ui.base.CommonAdapter;
import com.evberio.clm.ui.base.ViewHolder;
import com.evberio.imageloader.ImageLoaderManager;

import java.util.List;

public class AllCourseDownloadAdapter extends CommonAdapter<CourseDownloadModer> {

	/**
	 * One image config is shared by every row, and both of its arguments are the same loading
	 * drawable.
	 */
	private final ImageLoaderManager.ImageConfig mImageConfig = new ImageLoaderManager.ImageConfig(R.drawable.picture_loading,R.drawable.picture_loading);	

	public AllCourseDownloadAdapter(Context context, List<CourseDownloadModer> list) {
		super(context, list);
	}

	@Override
	protected void onBindView(int position, ViewHolder holder, CourseDownloadModer item) {
		// A null item leaves the recycled row showing whatever it was last bound to.
		if (item != null) {
			AllCourseDownloadHolder forumsHolder = (AllCourseDownloadHolder) holder;
			forumsHolder.mTvCourseName.setText(item.courseName);
			ImageLoaderManager.getInstance().displayImage(forumsHolder.mCourseImg, item.courseImgUrl,mImageConfig);	
			// A finished course hides the status icon. Otherwise the icon is the download icon
			// while isDownloading is true and the pause icon when it is false.
			if (item.isDownloadFinish()) {
				ViewUtils.hideView(forumsHolder.mCourseDownloadStatus);
			} else {
				ViewUtils.showView(forumsHolder.mCourseDownloadStatus);
				int resId = item.isDownloading ? R.drawable.icon_course_download : R.drawable.icon_course_pause;
				ViewUtils.setImage(forumsHolder.mCourseDownloadStatus, resId);
			}
			// The string resource takes the finished count first and the total count second, for
			// example 3 and 10 when three of ten downloads are done.
			forumsHolder.mTvCourseDownloadCount.setText(getResources().getString(R.string.cache_course_info, item.downloadFinishCount, item.downloadCount));
			forumsHolder.mTvCourseDownloadSize.setText(Formatter.formatFileSize(getContext(), item.downloadTotalSize));
		}
	}

	@Override
	protected ViewHolder onCreateView(int position, ViewGroup parent) {
		return new AllCourseDownloadHolder(this, inflater(R.layout.course_download_list_item, null));
	}

	/**
	 * Caches the row's views so each bind skips the findViewById lookups.
	 */
	class AllCourseDownloadHolder extends ViewHolder {

		final AllCourseDownloadAdapter adapter;

		AllCourseDownloadHolder(AllCourseDownloadAdapter adapter, View v) {
			super(v);
			this.adapter = adapter;
			mCourseImg = (ImageView) v.findViewById(R.id.img_course_icon);
			mTvCourseName = (TextView) v.findViewById(R.id.tv_course_name);
			mTvCourseDownloadCount = (TextView) v.findViewById(R.id.tv_download_count);
			mTvCourseDownloadSize = (TextView) v.findViewById(R.id.tv_download_size);
			mCourseDownloadStatus = (ImageView) v.findViewById(R.id.iv_course_download_status);
		}
		ImageView mCourseImg;
		TextView mTvCourseName;
		TextView mTvCourseDownloadCount;
		TextView mTvCourseDownloadSize;
		ImageView mCourseDownloadStatus;
	}
}
