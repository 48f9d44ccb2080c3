/*
 * Extends the course chapter list so the chapter now playing is shown in blue and all other
 * chapters in light black.
 */
package com.evberio.clm.ui.course.adapter;

import android.content.Context;
import android.widget.ListView;

import com.junlebao.clm.R;
import com.evberio.clm.service.resource.entity.ChapterBean;

import java.util.List;

/**
 * 
 * 视频界面的章节ListView
 * 
 */
public class VideoChapterListAdapter extends CourseFragmentChapterAdapter {

	private long mCurrentPlayChapterId;

	public VideoChapterListAdapter(Context context, List<ChapterBean> chapters,
			ListView listView) {
		super(context, chapters, listView);
	}

	@Override
	protected void onBindFinish(int position, ChapterHolder holder,
			ChapterBean data) {
		// Base binding runs first, so the colour set here is the last one applied.
		super.onBindFinish(position, holder, data);

		int color = mCurrentPlayChapterId == data.getId() ? R.color.half_blue
				: R.color.light_black;
		holder.nameView.setTextColor(getResources().getColor(color));
	}

	/**
	 * Only stores the id; rows take the new colour when they are next bound.
	 */
	public void setCurrentPlayChapterId(long currentPlayChapterId) {
		mCurrentPlayChapterId = currentPlayChapterId;
	}
}
