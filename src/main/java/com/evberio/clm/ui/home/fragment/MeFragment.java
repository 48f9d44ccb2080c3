/*
 * Shows the "me" tab as a list with a user-info header and rows from MyDataSource. The stored
 * login user is shown first, then fresh user info is fetched from the network each time the
 * fragment becomes visible and whenever the "changeUserInfo" event fires. Network results are
 * applied only while the user-visible hint is true. Tapping the header opens the account screen,
 * and tapping the head opens the large avatar view.
 */
package com.evberio.clm.ui.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.junlebao.clm.R;
import com.evberio.clm.core.utils.EventUtils;
import com.evberio.clm.service.protocol.DefaultResponseCallback;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.user.LoginUserUtils;
import com.evberio.clm.service.user.biz.UserBiz;
import com.evberio.clm.service.user.biz.UserBizImpl;
import com.evberio.clm.service.user.entity.User;
import com.evberio.clm.ui.home.adapter.MyAdapter;
import com.evberio.clm.ui.home.data.MyDataSource;
import com.evberio.clm.ui.home.view.MeView;
import com.evberio.clm.ui.me.MeUiUtils;
import com.evberio.clm.ui.me.activity.MyAccountActivity;

/**
 * 我的
 */

public class MeFragment extends MainFragment implements EventUtils.Event {

	private UserBiz userBiz;

	private MeView mUserInfoView;

	private ListView mListView;

	/**
	 * Only success is handled; failures go to the default callback handling.
	 */
	private ResponseCallback<User> mUserInfoResponse = new DefaultResponseCallback<User>() {
		@Override
		public void onSuccess(Response<User> response) {
			User user = response.getValues();
			refreshUserInfo(user);
		}
	};

	private void getUserInfoFromNet() {
		userBiz.getUserInfo(mUserInfoResponse);
	}

	private void initData() {
		// userBiz is assigned here, so initData must run before anything calls getUserInfoFromNet.
		userBiz = UserBizImpl.getInstance();
		MyDataSource dataSource = new MyDataSource(getActivity());
		MyAdapter adapter = new MyAdapter(getActivity(), dataSource);
		mListView.setAdapter(adapter);
		initUserInfo();
	}

	private void initEvent() {
		mUserInfoView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openMyAccount();
			}
		});

		// Any "changeUserInfo" event calls run, which refetches; the registration is removed in
		// onDestroy.
		EventUtils.getInstance().addEvent("changeUserInfo", this);

		mUserInfoView.setOnHeadClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showBigHeadView();
			}
		});
	}

	private void initUserInfo() {
		// Fills the header at once from the stored login user, before any network reply.
		User user = LoginUserUtils.getLoginUser(getContext());
		mUserInfoView.setUserInfo(user);
	}

	private void initView(View view) {
		mListView = (ListView) view.findViewById(R.id.list);
		mListView.setDividerHeight(0);
		mUserInfoView = new MeView(getActivity());
		mListView.addHeaderView(mUserInfoView);
	}

	final void openMyAccount() {
		Intent intent = new Intent(getActivity(), MyAccountActivity.class);
		startActivity(intent);
	}

	final void refreshUserInfo(User user) {
		// A reply arriving while the tab is not user-visible is dropped; the next
		// onFragmentVisible fetches again.
		if (getUserVisibleHint()) {
			mUserInfoView.setUserInfo(user);
		}
	}

	final void showBigHeadView() {
		MeUiUtils.openShowUserHeaderActivity(getActivity());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventUtils.getInstance().removeEvent("changeUserInfo", this);
	}

	@Override
	protected void onFragmentVisible() {
		super.onFragmentVisible();
		// Refetches every time the tab becomes visible, so the header reflects server-side
		// changes.
		getUserInfoFromNet();
	}

	@Override
	public View onLoadView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflate(R.layout.common_list_layout, null);
		getTitleBarLayout().setTitle(R.string.main_me_title);
		initView(view);
		// initData comes before initEvent because the registered event handler uses the userBiz
		// set in initData.
		initData();
		initEvent();
		return view;
	}

	@Override
	public void run(Object data) {
		getUserInfoFromNet();
	}

}
