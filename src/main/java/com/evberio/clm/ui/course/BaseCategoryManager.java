/*
 * Runs a two-pane category screen: a list of categories on the left and, on the right, a fragment
 * for the selected category. loadCategoryView must be called first. It inflates the layout, gets
 * the adapter from the subclass, binds the click and retry listeners and starts loading. The
 * subclass's requestCategoryList then delivers data either through onSuccess/onFailure or by
 * calling updateCategoryList directly. Choosing a category hides the current fragment and shows
 * one found by a per-category tag, creating it through getCategoryFragment if needed. The selected
 * id is carried across recreation by onSaveInstanceState and onCreate.
 */
package com.evberio.clm.ui.course;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.junlebao.clm.R;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.ui.course.adapter.AbstractCategoryAdapter;
import com.evberio.clm.ui.search.SearchHelper;
import com.evberio.clm.ui.search.view.SearchView;
import com.evberio.clm.ui.util.ToastUtil;
import com.evberio.clm.ui.view.LoadingLayout;
import com.evberio.clm.ui.view.titlebar.TitleBarLayout;

import app.navigation.CourseNavigator;

import java.util.List;

public abstract class BaseCategoryManager<T> implements AdapterView.OnItemClickListener, ResponseCallback<List<T>> {
	public static final String KEY_CATEGORY_ID = "categoryId";

	protected Activity mContext;
	private FragmentManager mFragmentManager;
	private ViewGroup mCategoryContent;
	protected AbstractCategoryAdapter<T> mCategoryAdapter;
	private ListView mParentCategoryList;
	private LoadingLayout mLoadingLayout;

	/**
	 * 0 means nothing is selected yet, which updateCategoryList treats as a request to select the
	 * first category.
	 */
	private long mCurrentCategoryId;

	/**
	 * The fragment that hideCurrentFragment hides before another one is shown.
	 */
	private Fragment mCurrentFragment;

	public BaseCategoryManager(Activity context, FragmentManager fragmentManager) {
		mContext = context;
		mFragmentManager = fragmentManager;
	}

	private void bindListener() {
		mParentCategoryList.setOnItemClickListener(this);
		mLoadingLayout.setOnTipsHandler(new LoadingLayout.OnTipsHandler() {
			@Override
			public void onTipsClick() {
				// A tap on the tips area requests the list again without resetting the loading
				// status the way loadCategory does.
				requestCategoryList();
			}
		});
	}

	private void hideCurrentFragment() {
		if (mCurrentFragment != null) {
			FragmentTransaction ft = mFragmentManager.beginTransaction();
			ft.hide(mCurrentFragment);
			ft.commitAllowingStateLoss();
		}
	}

	/**
	 * 加载课程分类
	 */
	private void loadCategory() {
		mLoadingLayout.show();
		mLoadingLayout.setLoadStatus(0);
		mCategoryContent.setVisibility(View.GONE);
		requestCategoryList();
	}

	private String makeFragmentName(long categoryId) {
		// The tag is the container id plus "###" plus the category id, so each category maps to
		// one fragment, and choosing it again reuses that fragment instead of adding a duplicate.
		return R.id.fragment_root_layout + "###" + categoryId;
	}

	/**
	 * 切换课程列表
	 */
	private void showFragment(long categoryId) {
		// No transaction is started once the activity is finishing.
		if (mContext.isFinishing()) {
			return;
		}
		String tag = makeFragmentName(categoryId);
		Fragment fragment = mFragmentManager.findFragmentByTag(tag);
		// A new fragment receives the category id as an argument. Because the default
		// getCategoryFragment returns null, this path needs a subclass override that returns a
		// fragment.
		if (fragment == null) {
			fragment = getCategoryFragment(categoryId);
			Bundle bundle = new Bundle();
			bundle.putLong("categoryId", categoryId);
			fragment.setArguments(bundle);
		}
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		// The fragment is added on its first display; later it is only shown again, since
		// hideCurrentFragment hid it.
		if (!fragment.isAdded()) {
			ft.add(R.id.fragment_root_layout, fragment, tag);
		} else {
			ft.show(fragment);
		}
		mCurrentFragment = fragment;
		ft.commitAllowingStateLoss();
	}

	/**
	 * 创建适配器
	 */
	protected abstract AbstractCategoryAdapter<T> createAdapter();

	/**
	 * 获取右侧的Fragment
	 */
	public Fragment getCategoryFragment(long categoryId) {
		return null;
	}

	public AbstractCategoryAdapter<T> getCourseCategoryAdapter() {
		return mCategoryAdapter;
	}

	public ListView getParentCategoryList() {
		return mParentCategoryList;
	}

	/**
	 * 加载课程分类列表
	 */
	public View loadCategoryView() {
		View view = View.inflate(mContext, R.layout.course_category, null);
		mCategoryContent = (ViewGroup) view.findViewById(R.id.category_content);
		mParentCategoryList = (ListView) view.findViewById(R.id.parent_category_list);
		mLoadingLayout = (LoadingLayout) view.findViewById(R.id.loading_layout);
		mCategoryAdapter = createAdapter();
		mParentCategoryList.setAdapter(mCategoryAdapter);
		bindListener();
		loadCategory();
		return view;
	}

	public void onCreate(Bundle savedInstanceState) {
		if (null != savedInstanceState) {
			mCurrentCategoryId = savedInstanceState.getLong(KEY_CATEGORY_ID);
		}
	}

	@Override
	public void onFailure(int errorCode, String strMsg) {
		mCategoryContent.setVisibility(View.GONE);
		mLoadingLayout.setLoadStatus(3);
		mLoadingLayout.setTipsText(R.string.fail_reload_tips);
		ToastUtil.showCustomToast(mContext, strMsg);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		long categoryId = mCategoryAdapter.getCategoryId(position);
		// Clicking the category that is already selected does nothing.
		if (categoryId != mCurrentCategoryId) {
			mCurrentCategoryId = categoryId;
			mCategoryAdapter.setCategoryId(categoryId);
			// Hiding before showing keeps exactly one category fragment visible in the container.
			hideCurrentFragment();
			showFragment(categoryId);
		}
	}

	@Override
	public void onRequestFinish() {

	}

	public void onRightMenuClick(View view) {
		CourseNavigator.startSearch(mContext);
	}

	public void onSaveInstanceState(Bundle outState) {
		outState.putLong(KEY_CATEGORY_ID, mCurrentCategoryId);
	}

	@Override
	public void onSuccess(Response<List<T>> response) {
		updateCategoryList(response.getValues());
	}

	/**
	 * 请求课程分类列表
	 */
	protected abstract void requestCategoryList();

	/**
	 * 设置课程分类标题栏
	 */
	public void setCategoryTitleBar(TitleBarLayout courseTitleBar) {
		// Replaces the title and right menu with a search view that cannot be typed into; tapping
		// it opens the search screen instead.
		courseTitleBar.setDisplayTitleView(false);
		courseTitleBar.setDisplayRightMenuView(false);
		SearchView searchView = SearchHelper.createSearchView(courseTitleBar.getCenterContentView());
		searchView.setEnableSearch(false);
		courseTitleBar.setCenterContentView(searchView);
		searchView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CourseNavigator.startSearch(mContext);
			}
		});
	}

	/**
	 * 更新课程分类
	 */
	protected void updateCategoryList(List<T> categoryList) {
		// A null or empty result leaves the content hidden and only changes the loading status.
		if (categoryList == null || categoryList.isEmpty()) {
			mLoadingLayout.setLoadStatus(1);
			return;
		}
		mLoadingLayout.hide();
		mCategoryContent.setVisibility(View.VISIBLE);
		mCategoryAdapter.clear();
		mCategoryAdapter.addAll(categoryList);
		// A positive saved or previous selection is kept; otherwise the first item's id is used.
		// For example, a restored 100023 stays selected, while a first load with 0 selects
		// getCategoryId(0).
		mCurrentCategoryId = mCurrentCategoryId > 0 ? mCurrentCategoryId : mCategoryAdapter.getCategoryId(0);
		mCategoryAdapter.setCategoryId(mCurrentCategoryId);
		showFragment(mCurrentCategoryId);
	}
}
