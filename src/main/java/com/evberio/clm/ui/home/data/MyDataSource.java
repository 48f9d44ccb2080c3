/*
 * Builds the fixed rows of the "me" page. The seven navigation rows fall into three groups, and a
 * segment row with no icon, text or target comes before each group. Each navigation row uses the
 * normal layout and names the activity it opens. The two layouts give the list its two view types.
 */
package com.evberio.clm.ui.home.data;

import android.content.Context;

import com.junlebao.clm.R;
import com.evberio.clm.service.bean.base.BaseDataSource;
import com.evberio.clm.ui.download.activity.AllCourseDownloadActivity;
import com.evberio.clm.ui.me.activity.BrowsingHistoryActivity;
import com.evberio.clm.ui.note.activity.AllNoteListActivity;
import com.evberio.clm.ui.selfstudy.activity.SelfStudyActivity;
import com.evberio.clm.ui.setting.activity.MoreActivity;
import com.evberio.clm.ui.share.activity.ShareActivity;
import com.evberio.clm.ui.task.activity.MyExamTaskListActivity;

import java.util.List;

public class MyDataSource extends BaseDataSource<MyItemBean> {

	/**
	 * Layout of the separator rows that come before each group.
	 */
	public final static int LAYOUT_SEGMENT = R.layout.item_my_segment;

	public final static int LAYOUT_DEFAULT = R.layout.item_my_normal;
	/**
	 * Matches the two layouts above, so an adapter with one view type per layout has exactly two
	 * types.
	 */
	public final static int VIEW_TYPE_COUNT = 2;

	public MyDataSource(Context context) {
		super(context);
	}

	@Override
	public void initData(List<MyItemBean> data, Context context) {
		// Separator rows carry no icon, text or target. The cast of null to Class<?> makes the
		// compiler pick the constructor overload that ends with a Class parameter.
		MyItemBean mSegment = new MyItemBean(null, null, null, R.layout.item_my_segment, (Class<?>) null);
		MyItemBean mLearning = new MyItemBean(getDrawable(R.drawable.icon_me_study), getString(R.string.my_learn), "", R.layout.item_my_normal, true,
				SelfStudyActivity.class);
		MyItemBean mExam = new MyItemBean(getDrawable(R.drawable.icon_me_exam), getString(R.string.my_exam), "", R.layout.item_my_normal, true,
				MyExamTaskListActivity.class);
		MyItemBean mNote = new MyItemBean(getDrawable(R.drawable.icon_me_note), getString(R.string.my_note), "", R.layout.item_my_normal, false,
				AllNoteListActivity.class);

		MyItemBean mSegment2 = new MyItemBean(null, null, null, R.layout.item_my_segment, (Class<?>) null);

		MyItemBean mDownload = new MyItemBean(getDrawable(R.drawable.icon_me_download), getString(R.string.download_title), "", R.layout.item_my_normal,
				true, AllCourseDownloadActivity.class);

		// Despite the variable name, this row uses the share icon and title and opens
		// ShareActivity.
		MyItemBean mMessage = new MyItemBean(getDrawable(R.drawable.icon_me_share), getString(R.string.my_share), "", R.layout.item_my_normal, true,
				ShareActivity.class);

		MyItemBean mBrowse = new MyItemBean(getDrawable(R.drawable.icon_me_zuji), getString(R.string.my_footmark), "", R.layout.item_my_normal, false,
				BrowsingHistoryActivity.class);

		MyItemBean mSegment3 = new MyItemBean(null, null, null, R.layout.item_my_segment, (Class<?>) null);

		MyItemBean mSetting = new MyItemBean(getDrawable(R.drawable.icon_me_setting), getString(R.string.my_setting), "", R.layout.item_my_normal, false,
				MoreActivity.class);
		// The order of the add calls is the display order: a separator, then learning, exam and
		// note; a separator, then download, share and footprint; a separator, then settings.
		data.add(mSegment);
		data.add(mLearning);
		data.add(mExam);
		data.add(mNote);

		data.add(mSegment2);
		data.add(mDownload);
		data.add(mMessage);
		data.add(mBrowse);

		data.add(mSegment3);
		data.add(mSetting);
	}

}
