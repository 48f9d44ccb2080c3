/*
 * Shows one learning group's topics as a paged list under a header that carries the group's
 * details. onCreate builds the views, wires the clicks, then initData reads the group id and an
 * optional group object from the launching Intent; when the object is missing it is fetched
 * through groupBiz and drawn by updateGroupDetails. Paging is run by mListLoadHelper, which asks
 * for pages through onRequestData and reports back through the ListViewLoadCallback methods
 * implemented here. onActivityResult applies results from child screens by patching the header,
 * passing a result code on, reloading the list or finishing.
 */
package com.evberio.clm.ui.learninggroup.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.junlebao.clm.R;
import com.evberio.clm.core.utils.ViewUtils;
import com.evberio.clm.listener.ListViewHeaderClick;
import com.evberio.clm.service.group.biz.ILearningGroupBiz;
import com.evberio.clm.service.group.biz.LearningGroupBizImpl;
import com.evberio.clm.service.group.entity.GroupBean;
import com.evberio.clm.service.group.entity.TopicBean;
import com.evberio.clm.service.protocol.DefaultResponseCallback;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.ui.base.ListViewLoadHelper;
import com.evberio.clm.ui.base.ListViewLoadHelper.ListViewLoadCallback;
import com.evberio.clm.ui.base.PushActivity;
import com.evberio.clm.ui.learninggroup.GroupIntentHelper;
import com.evberio.clm.ui.learninggroup.adapter.GroupTopicAdapter;
import com.evberio.clm.ui.learninggroup.view.GroupTopicHeaderView;
import com.evberio.clm.ui.util.ToastUtil;
import com.evberio.clm.ui.view.LoadingLayout;
import com.evberio.clm.ui.view.XListView;

import java.util.List;

public class GroupTopicActivity extends PushActivity implements ListViewLoadCallback<TopicBean> {
	/**
	 * Built in initData with this activity as its callback; it is also handed to getGroupTopicList
	 * as the response callback, so page results come back through it.
	 */
	private ListViewLoadHelper<TopicBean> mListLoadHelper;
	private ILearningGroupBiz groupBiz;
	/**
	 * Read from the "groupId" extra, 0 when absent; every detail and topic request uses it.
	 */
	int mGroupId;
	/**
	 * Null until the Intent supplies it or the detail request succeeds; the create-topic and item
	 * click handlers do nothing while it is null.
	 */
	GroupBean mGroupDetail;
	XListView mTopicListView;
	GroupTopicAdapter mAdapter;

	private Button mCreateTopicView;
	private GroupTopicHeaderView mGroupTopicHeaderView;
	private LoadingLayout mLoadingLayout;
	private static final int PAGE_SIZE = 10;

	/**
	 * Shared by the bottom button and by the header's empty-content layout (see onNotContent), so
	 * both open topic creation the same way.
	 */
	private View.OnClickListener mCreateTopicListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (null != mGroupDetail) {
				GroupIntentHelper.openTopicCreate(GroupTopicActivity.this, mGroupId, mGroupDetail.name);
			}
		}
	};

	/**
	 * Asynchronous; the result arrives in mDetailResponseCallback, which fills the header on
	 * success.
	 */
	private void getGroupDetails() {
		groupBiz.getGroupDetail(mGroupId, mDetailResponseCallback);
	}

	/**
	 * The page index comes from mListLoadHelper, which also receives the response.
	 */
	private void getGroupTopicList(int page) {
		groupBiz.getGroupTopicList(mGroupId, page, PAGE_SIZE, mListLoadHelper);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.setWindowBackgroundColor(this, R.color.gray);
		setDisplayBackImage(true);
		setTitleBarTitle(R.string.group_topic_title);
		setContentView(R.layout.activity_grouptopic);

		// Order matters: initEvent needs the views found by initView, and initData builds the load
		// helper from mTopicListView and mLoadingLayout.
		initView();
		initEvent();
		initData();
	}

	private void initView() {
		mCreateTopicView = (Button) findViewById(R.id.group_send_topic);
		mTopicListView = (XListView) findViewById(R.id.lv_group);
		// The loading layout lives inside the header, so loading and empty states appear inside
		// the list rather than over it.
		mGroupTopicHeaderView = (GroupTopicHeaderView) View.inflate(GroupTopicActivity.this, R.layout.header_grouptopic, null);
		mLoadingLayout = mGroupTopicHeaderView.getLoadingLayout();

		// Hidden until the first page of topics arrives in onRequestFinish, or hidden for good by
		// onNotContent.
		mCreateTopicView.setVisibility(View.INVISIBLE);
		mTopicListView.addHeaderView(mGroupTopicHeaderView);
	}

	private void initEvent() {
		mCreateTopicView.setOnClickListener(mCreateTopicListener);
		mGroupTopicHeaderView.setOnHeaderHandler(new GroupTopicHeaderView.OnHeaderHandler() {
			@Override
			public void onClickHead(View v) {
				GroupIntentHelper.openGroupDetail(GroupTopicActivity.this, mGroupDetail);
			}
		});
		// The position given to onProxyItemClick is passed straight to mAdapter.getItem.
		mTopicListView.setOnItemClickListener(new ListViewHeaderClick(mTopicListView) {
			@Override
			public void onProxyItemClick(AdapterView<?> parent, View view, int position, long id) {
				super.onProxyItemClick(parent, view, position, id);
				if (null != mGroupDetail) {
					GroupIntentHelper.openTopicDetails(GroupTopicActivity.this,mGroupDetail.name,  mGroupDetail.ownerId, (TopicBean) mAdapter.getItem(position));
				}
			}
		});
	}

	private void initData() {
		groupBiz = LearningGroupBizImpl.getInstance();
		mListLoadHelper = new ListViewLoadHelper<TopicBean>(mTopicListView, mLoadingLayout, this) {
			// After the default failure handling, the list view is shown again so its header stays
			// visible.
			@Override public void onFailure(int errorCode, String msg) {
				super.onFailure(errorCode, msg);
				ViewUtils.showView(mTopicListView);
			}
		};

		Intent startIntent = getIntent();
		mGroupId = startIntent.getIntExtra("groupId", 0);
		// The group object is optional; when it is absent only the id is known and the details are
		// fetched.
		mGroupDetail = (GroupBean) startIntent.getSerializableExtra("groupObject");

		mAdapter = new GroupTopicAdapter(this);
		mTopicListView.setAdapter(mAdapter);

		// Either way the first topic page starts loading at once, without waiting for the detail
		// request.
		if (null == mGroupDetail) {
			getGroupDetails();
		} else {
			updateGroupDetails();
		}
		mListLoadHelper.initData();
	}

	/**
	 * Dereferences mGroupDetail, so callers must make sure it is non-null; it also gives the
	 * adapter the group so rows can use it.
	 */
	final void updateGroupDetails() {
		mGroupTopicHeaderView.setGroupPrivateType(mGroupDetail.isPrivateType());
		mGroupTopicHeaderView.setGroupMemberCount(mGroupDetail.memberCount);
		mGroupTopicHeaderView.setGroupPhoto(mGroupDetail.logoURL);
		mGroupTopicHeaderView.setGroupTopicNumber(mGroupDetail.threadCount);
		mGroupTopicHeaderView.setGroupName(mGroupDetail.name);
		mAdapter.setGroupDetail(mGroupDetail);
	}

	/**
	 * A failure shows the server message as a toast; a success with a null value leaves the header
	 * unfilled.
	 */
	private ResponseCallback<GroupBean> mDetailResponseCallback = new DefaultResponseCallback<GroupBean>() {
		@Override
		public void onFailure(int statusCode, String msg) {
			super.onFailure(statusCode, msg);
			ToastUtil.showCustomToast(GroupTopicActivity.this, msg);
		}

		@Override
		public void onSuccess(Response<GroupBean> response) {
			mGroupDetail = response.getValues();
			if (null != mGroupDetail) {
				updateGroupDetails();
			}
		}
	};

	/**
	 * The empty layout gets mCreateTopicListener, so topic creation stays reachable while the
	 * bottom button is hidden.
	 */
	@Override
	public void onNotContent() {
		ViewUtils.hideView(mCreateTopicView);
		ViewUtils.hideView(mLoadingLayout);
		mGroupTopicHeaderView.showNotContentLayout(mCreateTopicListener);
	}

	@Override
	public void onRefreshFinish() {
		mAdapter.clear();
	}

	@Override
	public void onRequestData(int pageIndex) {
		getGroupTopicList(pageIndex);
	}

	@Override
	public void onRequestFinish(List<TopicBean> results) {
		mAdapter.addAll(results);

		ViewUtils.showView(mCreateTopicView);
		ViewUtils.hideView(mLoadingLayout);
		ViewUtils.showView(mTopicListView);
		mGroupTopicHeaderView.hideTipsContentView();
		mGroupTopicHeaderView.hideButtonTipsView();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Branches on resultCode, not requestCode; any other code only reaches super.
		switch (resultCode) {
			case 516:
				setResult(516);
				if (null != mGroupDetail) {
					// Int extras default to 0, so a result without "TopicNums" resets the shown
					// topic count to 0.
					mGroupDetail.type = data.getStringExtra("IsSecreteGroup");
					mGroupDetail.name = data.getStringExtra("GroupName");
					mGroupDetail.threadCount = data.getIntExtra("TopicNums", 0);
					mGroupDetail.logoURL = data.getStringExtra("LogoUrl");
					mGroupDetail.memberCount = data.getIntExtra("MemberNums", 0);

					// 更新群信息
					updateGroupDetails();
				}
				break;
			case 517:
				setResult(517);
				finish();
				break;
			// Forwards 518 rather than 519; the count goes up by one (e.g. 4 to 5) and the list
			// reloads from the first page, both only when the group is known.
			case 519:
				setResult(518);
				if (null != mGroupDetail) {
					mGroupDetail.threadCount = mGroupDetail.threadCount + 1;
					mGroupTopicHeaderView.setGroupTopicNumber(mGroupDetail.threadCount);
					mListLoadHelper.initData();
				}
				break;
			// Forwards 518 and reloads the list without changing the topic count.
			case 520:
				setResult(518);
				mListLoadHelper.initData();
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}


}
