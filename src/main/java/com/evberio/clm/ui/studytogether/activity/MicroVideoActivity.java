/*
 * Lists study-together micro videos under a collapsible header and above a fixed footer, and opens
 * a course detail page on tap. onInitView runs initView, initData and initEvent in that order.
 * initView creates the list and adapter that the other two rely on. initData fetches courses
 * asynchronously and refills the list that the adapter shares. initEvent routes item taps to
 * CourseNavigator.
 */
package com.evberio.clm.ui.studytogether.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.junlebao.clm.R;
import com.evberio.clm.core.utils.CastUtil;
import com.evberio.clm.listener.ListViewHeaderClick;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.resource.biz.CourseBiz;
import com.evberio.clm.service.resource.biz.CourseBizImpl;
import com.evberio.clm.service.resource.entity.MicroVideoBean;
import com.evberio.clm.ui.base.BaseActivity;
import com.evberio.clm.ui.studytogether.adapter.MicroVideoAdapter;
import com.evberio.clm.ui.studytogether.view.MicroVideoHead;
import com.evberio.clm.ui.util.ToastUtil;

import app.navigation.CourseNavigator;

import java.util.ArrayList;
import java.util.List;

public class MicroVideoActivity extends BaseActivity {
	
	private ListView microListView;
	/**
	 * 监听类
	 */
	private ListViewHeaderClick mListViewHeaderClick;
	
	MicroVideoAdapter adapter;
	
	/**
	 * Shared by reference with the adapter, so it must be changed in place, never reassigned.
	 */
	List<MicroVideoBean> microList;

	private CourseBiz mCourseBiz;
	
	@Override
	public void onDestroy() {
		    super.onDestroy();
	}

	@Override
	public void onInitView(Bundle savedInstanceState) {
		// initView must run first, because initData's callback and initEvent use microList,
		// adapter and microListView.
		setContentView(R.layout.activity_micro_video);
		initView();
		initData();
		initEvent();
	}

	private void initData() {
		mCourseBiz = CourseBizImpl.getInstance();
		mCourseBiz.getCourseWithStudyTogether(new ResponseCallback<List<MicroVideoBean>>() {
			@Override
			public void onFailure(int errorNo, String strMsg) {
				ToastUtil.showCustomToast(MicroVideoActivity.this, strMsg);
			}

			@Override
			public void onRequestFinish() {
			}

			@Override
			public void onSuccess(Response<List<MicroVideoBean>> response) {
				List<MicroVideoBean> values = response.getValues();
				// A null or empty result leaves the current rows in place instead of clearing
				// them.
				if (values != null && values.size() > 0) {
					microList.clear();
					microList.addAll(values);
					adapter.notifyDataSetChanged();
				}
			}
		});
	}

	private void initEvent() {
		mListViewHeaderClick = new ListViewHeaderClick(microListView);
		mListViewHeaderClick.setOnListItemClick(new ListViewHeaderClick.DefaultOnListItemClick() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A null item is ignored; the string id is converted to a long by
				// CastUtil.string2Long before navigation.
				MicroVideoBean item = (MicroVideoBean)adapter.getItem(position);
				if(item!=null){
					long courseId = CastUtil.string2Long(item.getId());
					String courseType = item.getOriginType();
					CourseNavigator.startCourseDetail(MicroVideoActivity.this, courseId, courseType);
				}
			}
		});
	}

	private void initView() {
		microListView = (ListView) findViewById(R.id.micro_video_list);
		MicroVideoHead microVideoHead = new MicroVideoHead(this);
		View footView = View.inflate(this, R.layout.foot_micro_video, null);
		// Header and footer are added before setAdapter, because older Android versions throw if
		// addHeaderView follows setAdapter.
		microListView.addHeaderView(microVideoHead);
		microListView.addFooterView(footView);
		microList = new ArrayList<MicroVideoBean>();
		adapter = new MicroVideoAdapter(this, microList);
		microListView.setAdapter(adapter);
	}

}
