/*
 * Builds the fixed list of home-screen entries and later fills them with server data. Each entry
 * pairs a title, an icon, the shared item layout and a target activity with a HomeSubBean whose
 * type string acts as the key for that entry. When a server list arrives, setRequestData swaps
 * each entry's placeholder bean for the server bean with the same type. For the "notice" entry it
 * also compares the server's latest id with the one HomeHelper has stored, and flags new messages
 * when they differ.
 */
package com.evberio.clm.ui.home.data;

import android.content.Context;

import com.junlebao.clm.R;
import com.evberio.clm.service.bean.base.BaseDataSource;
import com.evberio.clm.service.home.entity.HomeSubBean;
import com.evberio.clm.ui.course.activity.CourseCategoryActivity;
import com.evberio.clm.ui.course.activity.InsideCategoryActivity;
import com.evberio.clm.ui.home.HomeHelper;
import com.evberio.clm.ui.message.activity.MessageListActivity;
import com.evberio.clm.ui.task.activity.ExamTaskListActivity;
import com.evberio.clm.ui.task.activity.StudyTaskListActivity;
import com.evberio.clm.ui.tutor.activity.TutorCategoryActivity;

import java.util.List;

public class HomeDataSource extends BaseDataSource<HomeItemBean<HomeSubBean>> {

	/**
	 * All six entries share this one layout, so the home list has a single item view type.
	 */
	private final int LAYOUT = R.layout.item_home;
	private long mLatestId;

	public HomeDataSource(Context context) {
		super(context);
	}

	/**
	 * Linear scan that returns the first bean whose type equals the given type, or null when none
	 * matches.
	 */
	private HomeSubBean findHomeSubBean(List<HomeSubBean> data, String type) {
		HomeSubBean bean = null;
		for (HomeSubBean chiid : data) {
			if (chiid.getType().equals(type)) {
				bean = chiid;
				break;
			}
		}
		return bean;
	}

	/**
	 * Returns the entry whose current bean has the given type, or null if the list is empty or
	 * nothing matches. Lookups still work after a refresh because setRequestData only installs
	 * beans of the same type.
	 */
	public HomeItemBean<HomeSubBean> findHomeItemByType(String type) {
		List<HomeItemBean<HomeSubBean>> data = getData();
		if (data != null && data.size() > 0) {
			for (HomeItemBean<HomeSubBean> itemBean : data) {
				if (itemBean.getBean().getType().equals(type)) {
					return itemBean;
				}
			}
		}
		return null;
	}

	/**
	 * Stays 0 until setRequestData receives a "notice" bean, then holds that bean's latest id.
	 */
	public long getLatestId() {
		return mLatestId;
	}

	@Override
	public void initData(List<HomeItemBean<HomeSubBean>> homeList, Context context) {
		HomeItemBean<HomeSubBean> mCurrentStudy = new HomeItemBean<HomeSubBean>(getString(R.string.study_task_title), new HomeSubBean("studyTask"),
				getDrawable(R.drawable.home_learn), LAYOUT, StudyTaskListActivity.class);
		HomeItemBean<HomeSubBean> mExamTask = new HomeItemBean<HomeSubBean>(getString(R.string.exam_task_title), new HomeSubBean("examTask"),
				getDrawable(R.drawable.home_exam), LAYOUT, ExamTaskListActivity.class);
		HomeItemBean<HomeSubBean> mMessage = new HomeItemBean<HomeSubBean>(getString(R.string.myxiaoxi), new HomeSubBean("notice"),
				getDrawable(R.drawable.home_message), LAYOUT, MessageListActivity.class);
		HomeItemBean<HomeSubBean> mCourse = new HomeItemBean<HomeSubBean>(getString(R.string.course_public_title), new HomeSubBean("course"),
				getDrawable(R.drawable.home_course), LAYOUT, CourseCategoryActivity.class);
		HomeItemBean<HomeSubBean> mTeachersaid = new HomeItemBean<HomeSubBean>(getString(R.string.master_course), new HomeSubBean("lecturer"),
				getDrawable(R.drawable.home_teachersaid), LAYOUT, TutorCategoryActivity.class);
		HomeItemBean<HomeSubBean> mInsideCourse = new HomeItemBean<HomeSubBean>(getString(R.string.inside_course_category_title), new HomeSubBean(
				"insideCourse"), getDrawable(R.drawable.home_inside_course), LAYOUT, InsideCategoryActivity.class);
		homeList.add(mCurrentStudy);
		homeList.add(mExamTask);
		homeList.add(mMessage);
		homeList.add(mCourse);
		homeList.add(mTeachersaid);
		homeList.add(mInsideCourse);

	}

	/**
	 * Entries with no same-typed bean in lists keep their placeholder. Example: lists holds only a
	 * notice bean with latest id 42 and the stored id is 40; the message entry gets that bean with
	 * hasNew set, and the other five are unchanged.
	 */
	public void setRequestData(List<HomeSubBean> lists) {
		for (int i = 0; i < mData.size(); i++) {
			if (!lists.isEmpty()) {
				HomeItemBean<HomeSubBean> homeItemBean = mData.get(i);
				HomeSubBean homeSubBean = findHomeSubBean(lists, homeItemBean.getBean().getType());
				if (homeSubBean != null) {
					if ("notice".equals(homeSubBean.getType())) {
						mLatestId = homeSubBean.getLatestId();
						long messageLatestId = HomeHelper.getMessageLatestId(getContext());
						// An id of 0 or below never raises the flag, and an id equal to the stored
						// one counts as already seen.
						if (mLatestId > 0 && mLatestId != messageLatestId) {
							homeSubBean.setHasNew(true);
						}
					}
					// The whole bean is replaced, so the entry shows every server field, including
					// the hasNew flag set just above.
					homeItemBean.setBean(homeSubBean);
				}
			}
		}
	}

}
