/*
 * Shows the ranking as a paged list. A ListViewLoadHelper drives paging over the list and the
 * loading layout, and asks this activity for each page through onRequestData. That call forwards
 * the page size and page number to UserBiz, with the helper itself as the handler for the result.
 * onRequestFinish appends the returned rows and swaps the loading layout for the list. A push with
 * action "R" starts loading again from the beginning.
 */
package com.evberio.clm.ui.rank.activity;

import android.os.Bundle;

import com.junlebao.clm.R;
import com.evberio.clm.core.utils.ViewUtils;
import com.evberio.clm.service.user.biz.UserBiz;
import com.evberio.clm.service.user.biz.UserBizImpl;
import com.evberio.clm.service.user.entity.RankBean;
import com.evberio.clm.ui.base.ListViewLoadHelper;
import com.evberio.clm.ui.base.ListViewLoadHelper.ListViewLoadCallback;
import com.evberio.clm.ui.base.PushActivity;
import com.evberio.clm.ui.rank.adapter.RankListAdapter;
import com.evberio.clm.ui.view.LoadingLayout;
import com.evberio.clm.ui.view.XListView;

import java.util.List;

public class RankActivity extends PushActivity implements ListViewLoadCallback<RankBean>
{
	
	/**
	 * Number of rows asked for per page; every getRankList call uses it.
	 */
	private static final int PAGE_SIZE = 15;
	
	private LoadingLayout mLoadLayout;
	
	private XListView mRanKList;

	private UserBiz mUserBiz;

	private RankListAdapter mRankListAdapter;
	
	private ListViewLoadHelper<RankBean> mLoadHelper;
	
	public RankActivity()
	{
		mUserBiz = UserBizImpl.getInstance();
	}
	
	@Override
	public void onInitView(Bundle savedInstanceState)
	{
		super.onInitView(savedInstanceState);
		
		initView();
		
		setTitleBarTitle(R.string.rank);
	}
	
	@Override
	protected void onMessagePush(String action, Bundle extras)
	{
		super.onMessagePush(action, extras);
		
		if("R".equals(action))
		{
			mLoadHelper.initData();
		}
	}
	
	private void initView()
	{
		setContentView(R.layout.rank_list);
		
		mRanKList = (XListView) findViewById(R.id.rank_list);
		mLoadLayout = (LoadingLayout) findViewById(R.id.load_layout);
		mRankListAdapter = new RankListAdapter(RankActivity.this);
		mRanKList.setAdapter(mRankListAdapter);
		
		// The helper is built only after the adapter is set on the list, and initData starts the
		// first load right away.
		mLoadHelper = new ListViewLoadHelper<RankBean>(mRanKList, mLoadLayout, this);
		mLoadHelper.initData();
	}

	/******************************************* list view load event ********************************************/
	
	@Override
	public void onRequestData(int page)
	{
		mUserBiz.getRankList(PAGE_SIZE, page, mLoadHelper);
	}

	@Override
	public void onRequestFinish(List<RankBean> courses)
	{
		mRankListAdapter.addAll(courses);
		
		ViewUtils.hideView(mLoadLayout);
		ViewUtils.showView(mRanKList);
	}
	
	@Override
	public void onNotContent()
	{
	}
	
	@Override
	public void onRefreshFinish()
	{
		// Empties the adapter so the rows of the next load replace the old ones instead of being
		// appended after them.
		mRankListAdapter.clear();
	}
}
