/*
 * Builds and runs a paged group list view that is not tied to one host. The constructor sets up
 * the title bar, inflates the layout, attaches listeners and creates a ListViewLoadHelper in that
 * order. The helper is given this object as its ListViewLoadCallback, and onRequestData forwards
 * each page number to the group service with a page size of 10 and the helper as the response
 * handler. Results flow back through onRequestFinish into the adapter, and an empty result swaps
 * the list for a lazily inflated tips layout with a create button. The host must attach
 * getContentView, and forward onActivityResult and right-menu clicks; it may also call setFragment
 * so creation results return to a fragment.
 */
package com.evberio.clm.ui.learninggroup;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;

import com.junlebao.clm.R;
import com.evberio.clm.core.utils.ViewUtils;
import com.evberio.clm.listener.ListViewHeaderClick;
import com.evberio.clm.service.group.biz.ILearningGroupBiz;
import com.evberio.clm.service.group.biz.LearningGroupBizImpl;
import com.evberio.clm.service.group.entity.GroupBean;
import com.evberio.clm.ui.base.ListViewLoadHelper;
import com.evberio.clm.ui.base.ListViewLoadHelper.ListViewLoadCallback;
import com.evberio.clm.ui.learninggroup.adapter.GroupAdapter;
import com.evberio.clm.ui.util.DialogUtil;
import com.evberio.clm.ui.view.ButtonImageTipsLayout;
import com.evberio.clm.ui.view.LoadingLayout;
import com.evberio.clm.ui.view.XListView;
import com.evberio.clm.ui.view.titlebar.TitleBarLayout;

import java.util.ArrayList;
import java.util.List;

public class GroupListManager implements ListViewLoadCallback<GroupBean>{
	/**
	 * Number of groups asked for in each page request.
	 */
	private static final int PAGE_SIZE = 10;
	private Activity mContext;
	private Fragment mFragment;
	/**
	 * When true, the loading dialog is shown for the first load. The dialog is dismissed after
	 * every request whether or not it was shown.
	 */
	private boolean mShowLoadingDialog;
	private XListView mListView;
	/**
	 * Holds the empty-state layout, which is inflated only the first time the list turns out
	 * empty.
	 */
	private ViewStub mViewStub;
	LoadingLayout mLoadingLayout;
	private ButtonImageTipsLayout mButtonTipsLayout;
	private View mContentView;
	Dialog mLoadingDialog;

	private ILearningGroupBiz mGroupBiz = LearningGroupBizImpl.getInstance();
	ListViewLoadHelper<GroupBean> mListViewLoadHelper;
	GroupAdapter mGroupAdapter;

	/**
	 * Same as the three-argument constructor with no loading dialog.
	 */
	public GroupListManager(Activity context, TitleBarLayout titleBarLayout) {
		this(context, titleBarLayout, false);
	}

	public GroupListManager(Activity context, TitleBarLayout titleBarLayout, boolean showLoadingDialog) {
		this.mShowLoadingDialog = showLoadingDialog;
		this.mContext = context;
		// initView must run before initEvent and initData because both use the views and the
		// dialog it creates. The listeners in initEvent read mListViewLoadHelper only when
		// clicked, after initData has assigned it.
		setTitleBar(titleBarLayout);
		initView();
		initEvent();
		initData();
	}

	private void initData() {
		// mLoadingDialog was already created in initView, so it can be shown here.
		if (mShowLoadingDialog) {
			mLoadingDialog.show();
		}
		mGroupAdapter = new GroupAdapter(mContext, new ArrayList<GroupBean>());
		mListView.setAdapter(mGroupAdapter);
		// This subclass adds two things to the helper: a reload hint on failure, and dismissing
		// the loading dialog when a request finishes. Calling dismiss on a dialog that is not
		// showing does nothing.
		mListViewLoadHelper = new ListViewLoadHelper<GroupBean>(mListView, mLoadingLayout, this) {
			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				mLoadingLayout.setTipsText(R.string.fail_reload_tips);
			}

			@Override
			public void onRequestFinish() {
				super.onRequestFinish();
				mLoadingDialog.dismiss();
			}
		};
		// From here the helper drives loading through the ListViewLoadCallback methods of this
		// class.
		mListViewLoadHelper.initData();
	}

	private void initEvent() {
		// Tapping the tips on the loading layout, for example after the failure hint, starts
		// loading again from the beginning.
		mLoadingLayout.setOnTipsHandler(new LoadingLayout.OnTipsHandler() {
			@Override
			public void onTipsClick() {
				mListViewLoadHelper.initData();
			}
		});

		// A single ListViewHeaderClick handles both clicks and long clicks. The position it gets
		// is used directly as the adapter index. Each callback is optional, so a null listener
		// means the click is ignored.
		ListViewHeaderClick listClick = new ListViewHeaderClick(mListView) {
			@Override
			public void onProxyItemClick(AdapterView<?> parent, View view, int position, long id) {
				super.onProxyItemClick(parent, view, position, id);
				if (onGroupListItemClick != null) {
					onGroupListItemClick.onGroup((GroupBean) mGroupAdapter.getItem(position));
				}
			}

			@Override
			public void onProxyItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				super.onProxyItemLongClick(parent, view, position, id);
				if (onGroupListItemLongClick != null) {
					onGroupListItemLongClick.onGroup((GroupBean) mGroupAdapter.getItem(position));
				}
			}
		};
		mListView.setOnItemLongClickListener(listClick);
		mListView.setOnItemClickListener(listClick);
	}

	private void initView() {
		// The layout is inflated with no parent, so it shows only after the host attaches the view
		// from getContentView.
		View contentView = LayoutInflater.from(mContext).inflate(R.layout.activity_group, null);
		mViewStub = (ViewStub)contentView.findViewById(R.id.viewstub);
		mLoadingLayout = (LoadingLayout)contentView.findViewById(R.id.loading_layout);
		mListView = (XListView)contentView.findViewById(R.id.lv_group);
		// Pull-to-load-more is turned off on the list.
		mListView.setPullLoadEnable(false);
		mLoadingDialog = DialogUtil.createLoadingDialog(mContext);

		mContentView = contentView;
	}

	/**
	 * 打开小组创建页面
	 */
	final void openCreateGroupActivity() {
		// If a fragment has been set, the request goes through it with code 258 so the fragment
		// receives the result; otherwise the activity does. setFragment must be called first for
		// the fragment route.
		Intent intent = GroupIntentHelper.buildCreateActivityIntent(mContext);
		if (mFragment != null) {
			mFragment.startActivityForResult(intent, 258);
		} else {
			mContext.startActivityForResult(intent, 258);
		}
	}

	private void requestData(int pageNo) {
		mGroupBiz.getGroupList(PAGE_SIZE, pageNo, mListViewLoadHelper);
	}

	private void setTitleBar(TitleBarLayout titleBarLayout) {
		titleBarLayout.setTitle(R.string.main_topic_group_title);
		titleBarLayout.setDisplayRightMenuView(true);
		titleBarLayout.setRightMenuIcon(R.drawable.icon_add_group);
	}

	private void showButtonTipsLayout() {
		ViewUtils.hideView(mListView);
		ViewUtils.hideView(mLoadingLayout);
		if (mButtonTipsLayout == null) {
			// A ViewStub can be inflated only once, so the first empty result inflates it and sets
			// it up, and later empty results only show the kept layout again.
			mButtonTipsLayout = (ButtonImageTipsLayout) mViewStub.inflate();
			mButtonTipsLayout.setButtonClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openCreateGroupActivity();
				}
			});
			mButtonTipsLayout.setImageTips(R.drawable.icon_not_group);
			mButtonTipsLayout.setTextTips(mContext.getString(R.string.group_not_create_tips));
			mButtonTipsLayout.setButtonTextTips(mContext.getString(R.string.study_team_create));
		} else {
			ViewUtils.showView(mButtonTipsLayout);
		}
	}

	public View getContentView() {
		return mContentView;
	}

	/**
	 * mGroupAdapter is created in the constructor, so this can be called at any time afterwards.
	 */
	public boolean isGroupEmpty() {
		return mGroupAdapter.getCount() == 0;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the result code is checked and the request code is ignored. Any of 515–518 triggers
		// a full reload; any other code leaves the list as it is.
		switch (resultCode) {
			case 515:
			case 516:
			case 517:
			case 518:
				mListViewLoadHelper.reLoadData();
				break;
		}
	}

	@Override
	public void onNotContent() {
		showButtonTipsLayout();
	}

	@Override
	public void onRefreshFinish() {
		// Empties the adapter on refresh so that the reloaded pages do not append to the old rows.
		mGroupAdapter.clear();
	}

	@Override
	public void onRequestData(int pageNo) {
		requestData(pageNo);
	}

	@Override
	public void onRequestFinish(List<GroupBean> datas) {
		// Appends the page, then hides the loading and empty-state views and shows the list.
		mGroupAdapter.addAll(datas);
		mLoadingLayout.hide();
		ViewUtils.showView(mListView);
		ViewUtils.hideView(mButtonTipsLayout);
	}

	public void onRightMenuClick(View view) {
		openCreateGroupActivity();
	}

	public void reloadGroupList() {
		mListViewLoadHelper.reLoadData();
	}

    public void removeGroup(GroupBean group) {
        // Removes the row from the adapter only; no service call is made here.
        mGroupAdapter.removeItem(group);
    }

    public void setFragment(Fragment fragment) {
        mFragment = fragment;
    }

    /**
     * Set through the two setters below; if a listener is null, that kind of click is ignored.
     */
    OnGroupListItemClick onGroupListItemClick;
    OnGroupListItemClick onGroupListItemLongClick;

	public void setOnGroupListItemClick(OnGroupListItemClick onGroupListItemClick) {
		this.onGroupListItemClick = onGroupListItemClick;
	}

	public void setOnGroupListItemLongClick(OnGroupListItemClick onGroupListItemLongClick) {
		this.onGroupListItemLongClick = onGroupListItemLongClick;
	}

	public interface OnGroupListItemClick {
		void onGroup(GroupBean group);
	}
}
