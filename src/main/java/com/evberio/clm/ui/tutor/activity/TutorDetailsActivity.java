/*
 * Shows one tutor's header and course list. onInitView reads the tutor id, inflates the views,
 * attaches the header and adapter, binds the listeners and requests the tutor details. Each
 * success, including those triggered by pull-to-refresh, replaces the title, header data and
 * courses, while a failure hides the list and puts the error text on the loading layout. Tapping
 * the header opens the lecturer screen, and tapping a course opens its course detail page.
 */
package com.evberio.clm.ui.tutor.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.junlebao.clm.R;
import com.evberio.clm.core.utils.ViewUtils;
import com.evberio.clm.listener.ListViewHeaderClick;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.tutor.biz.ITutorBiz;
import com.evberio.clm.service.tutor.biz.TutorBizImpl;
import com.evberio.clm.service.tutor.entity.TutorBean;
import com.evberio.clm.ui.base.BaseStyleActivity;
import com.evberio.clm.ui.base.ListViewLoadHelper;
import com.evberio.clm.ui.tutor.TutorIntentHelper;
import com.evberio.clm.ui.tutor.adapter.TutorCourseAdapter;
import com.evberio.clm.ui.tutor.view.TutorDetailsHeaderView;
import com.evberio.clm.ui.util.ToastUtil;
import com.evberio.clm.ui.view.LoadingLayout;
import com.evberio.clm.ui.view.XListView;
import com.evberio.clm.ui.view.XListView.IXListViewListener;

import app.navigation.CourseNavigator;

public class TutorDetailsActivity extends BaseStyleActivity implements ResponseCallback<TutorBean> {

	long mTutorId;
	XListView mTutorCourseList;
	private LoadingLayout mLoadLayout;
	TutorCourseAdapter mTutorCourseAdapter;
	private TutorDetailsHeaderView mTutorDetailsHeaderView;
	private ITutorBiz mTutorBiz;

	/**
	 * Null until the first successful response; the header click passes it on, so an early tap
	 * makes the lecturer screen fetch the details itself.
	 */
	TutorBean mTutorDetails;
	public TutorDetailsActivity() {
		mTutorBiz = TutorBizImpl.getInstance();
	}
	
	private void addHeader() {
		mTutorDetailsHeaderView = (TutorDetailsHeaderView) LayoutInflater.from(TutorDetailsActivity.this)
		.inflate(R.layout.tutor_header_layout,mTutorCourseList,false);
		mTutorCourseList.addHeaderView(mTutorDetailsHeaderView);
	}

	private void bindListener() {
		mTutorDetailsHeaderView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TutorIntentHelper.startLecturerDetails(TutorDetailsActivity.this, mTutorDetails, mTutorId);
			}
		});
		mTutorCourseList.setOnItemClickListener(new ListViewHeaderClick(mTutorCourseList){
			@Override
			public void onProxyItemClick(AdapterView<?> parent, View view,int position, long id) {
				super.onProxyItemClick(parent, view, position, id);
				TutorBean.TutorCourse tutorCourse = (TutorBean.TutorCourse) mTutorCourseAdapter.getItem(position);
				startCourseDetailPage(tutorCourse);
			}
		});
		mTutorCourseList.setXListViewListener(new IXListViewListener() {
			
			@Override
			public void onRefresh() {
				// The pull indicator is stopped right away rather than when the response arrives;
				// the reload then lands in onSuccess or onFailure.
				mTutorCourseList.stopRefresh();
				requestTutorDetail();
			}
			
			@Override
			public void onLoadMore() {
				
			}
		});
	}
	
	final void requestTutorDetail() {
		mTutorBiz.getTutorDetails(mTutorId, this);
	}
	
	private void setupAdapter() {
		mTutorCourseAdapter = new TutorCourseAdapter(this);
		mTutorCourseList.setAdapter(mTutorCourseAdapter);
	}

	@Override
	public void onInitView(Bundle savedInstanceState) {
		super.onInitView(savedInstanceState);
		// A missing extra gives id 0, which is still requested.
		mTutorId = getIntent().getLongExtra(TutorIntentHelper.KEY_TUTOR_ID, 0L);
		setContentView(R.layout.tutor_details);
		mTutorCourseList=(XListView)findViewById(R.id.xlistView);
		mLoadLayout =(LoadingLayout) findViewById(R.id.loading_layout);
		// Only pull-to-refresh is used here; onLoadMore does nothing.
		mTutorCourseList.setPullLoadEnable(false);
		// The header goes in before setAdapter, which older ListView versions require, and before
		// bindListener, which dereferences the header view.
		addHeader();
		setupAdapter();
		bindListener();
		requestTutorDetail();
	}

	@Override
	public void onSuccess(Response<TutorBean> response) {
		TutorBean tutorBean = response.getValues();
		// A null payload sets load status 1 and keeps whatever the list already shows.
		if (tutorBean == null) {
			mLoadLayout.setLoadStatus(1);
		}else{
			mTutorDetails = tutorBean;
			setTitleBarTitle(tutorBean.title);
			mLoadLayout.hide();
			ViewUtils.showView(mTutorCourseList);
			mTutorDetailsHeaderView.setTutorLecturer(tutorBean);
			// Clearing first makes a refresh replace the courses instead of appending duplicates.
			mTutorCourseAdapter.clear();
			mTutorCourseAdapter.addAll(tutorBean.courses);
			mTutorCourseList.setRefreshTime(ListViewLoadHelper.getRefreshTime());
		}
	}
	@Override
	public void onFailure(int code, String errMsg) {
		ViewUtils.hideView(mTutorCourseList);
		mLoadLayout.setLoadStatus(3);
		mLoadLayout.setTipsText(errMsg);
		ToastUtil.showCustomToast(this, errMsg);
	}

	@Override
	public void onRequestFinish() {
	}
	
	final void startCourseDetailPage(TutorBean.TutorCourse tutorCourse){
		// A null course is skipped, so nothing opens.
		if(tutorCourse != null){
			CourseNavigator.startCourseDetail(this, tutorCourse.courseId, tutorCourse.originType);	
		}
	}
}
