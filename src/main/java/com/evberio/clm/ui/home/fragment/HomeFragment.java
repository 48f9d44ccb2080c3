/*
 * Builds the home tab as a pull-to-refresh XListView whose content is made entirely of header
 * views: a function grid, a banner pager, a live-entry image, and a newest-course section.
 * onLoadView creates the views, then initData fires three separate requests. Home info fills the
 * banner and grid, a live-permission check reveals the live image, and the latest courses fill the
 * course section. Each callback skips its view work once the fragment is destroyed. The first load
 * may use cached home info, while pull-to-refresh always passes false. Message-read events clear
 * the dot on the "notice" grid item.
 */
package com.evberio.clm.ui.home.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.junlebao.clm.R;
import com.evberio.banner.BannerClickCallback;
import com.evberio.banner.BannerImageLoader;
import com.evberio.banner.BannerItem;
import com.evberio.banner.BannerPagerView;
import com.evberio.clm.core.AppGlobalContext;
import com.evberio.clm.core.utils.CastUtil;
import com.evberio.clm.service.home.biz.HomeBiz;
import com.evberio.clm.service.home.biz.HomeBizImpl;
import com.evberio.clm.service.home.entity.HomeBannerItem;
import com.evberio.clm.service.home.entity.HomeBean;
import com.evberio.clm.service.home.entity.HomeSubBean;
import com.evberio.clm.service.live.biz.ILiveBiz;
import com.evberio.clm.service.live.biz.LiveBizImpl;
import com.evberio.clm.service.protocol.DefaultResponseCallback;
import com.evberio.clm.service.protocol.PageResponse;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.protocol.converter.PageConverter;
import com.evberio.clm.service.resource.biz.CourseBiz;
import com.evberio.clm.service.resource.biz.CourseBizImpl;
import com.evberio.clm.service.resource.entity.CourseBean;
import com.evberio.clm.ui.base.BaseFragment;
import com.evberio.clm.ui.course.activity.CourseListActivity;
import com.evberio.clm.ui.home.HomeHelper;
import com.evberio.clm.ui.home.data.HomeDataSource;
import com.evberio.clm.ui.home.data.HomeItemBean;
import com.evberio.clm.ui.home.view.HomeCourseLayout;
import com.evberio.clm.ui.home.view.HomeGridColumnLayout;
import com.evberio.clm.ui.live.activity.LiveListActivity;
import com.evberio.clm.ui.message.MessageObserver;
import com.evberio.clm.ui.message.OnMessageReadChangeListener;
import com.evberio.clm.ui.util.DensityUtils;
import com.evberio.clm.ui.view.XListView;
import com.evberio.clm.ui.view.XListView.IXListViewListener;
import com.evberio.clm.ui.webpage.WebPageHelper;
import com.evberio.imageloader.GlideRoundTransform;
import com.evberio.imageloader.ImageLoaderManager;
import com.evberio.imageloader.ImageLoaderManager.ImageConfig;

import app.navigation.CourseNavigator;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页 Fragment
 */

public class HomeFragment extends MainFragment implements OnMessageReadChangeListener, IXListViewListener {

	/**
	 * Page size for the single latest-course request. Only page 1 is ever asked for, because
	 * load-more is disabled and onLoadMore is empty.
	 */
	private static final int COURSE_PAGE_SIZE = 10;

	private HomeBiz mHomeBiz = HomeBizImpl.getInstance();
	private ILiveBiz mLiveBiz = LiveBizImpl.getInstance();
	private CourseBiz mCourseBiz = CourseBizImpl.getInstance();

	private BannerPagerView mBannerPagerView;

	/**
	 * Besides feeding the grid, onMessageRead uses this to find the "notice" item and the latest
	 * message id.
	 */
	private HomeDataSource mGridDataSource;

	private HomeGridColumnLayout mHomeGridColumnLayout;
	
	XListView mXListView;
	
	HomeCourseLayout mHomeCourseLayout;
	
	ImageView mLiveImageView;
	
	ImageLoaderManager mImageLoaderManager;

	/**
	 * Static and shared by every instance; the same drawable is passed for both arguments.
	 */
	static ImageConfig LIVE_IMAGE_CONFIG = new ImageConfig(R.drawable.picture_loading, R.drawable.picture_loading);

	static {
		// Runs at class load, when no fragment context exists, so it uses the app-wide context;
		// 8dp is converted to pixels for the rounded-corner transform.
		Context context = AppGlobalContext.getInstance().get();
		LIVE_IMAGE_CONFIG.transformation = new GlideRoundTransform(context, DensityUtils.dp2px(context, 8.0F), 2);
	}

	/**
	 * Stops the refresh spinner on both success and failure; only success passes data to
	 * updateHomePage.
	 */
	private ResponseCallback<HomeBean> mHomeResponse = new DefaultResponseCallback<HomeBean>() {

		@Override
		public void onSuccess(Response<HomeBean> response) {
			// The reply can arrive after the fragment is destroyed, so view work is skipped then.
			if (isFragmentDestroy(HomeFragment.this)) {
				return;
			}
			mXListView.onRefreshComplete();
			updateHomePage(response.getValues());
		}

		@Override
		public void onFailure(int errorCode, String errorMsg) {
			// Default failure handling runs before the destroyed check, so it happens even when
			// the views are gone.
			super.onFailure(errorCode, errorMsg);
			if (isFragmentDestroy(HomeFragment.this)) {
				return;
			}
			mXListView.onRefreshComplete();
		}

	};
	
	/**
	 * Failure and finish are no-ops, so a failed request leaves the previously shown course list
	 * in place.
	 */
	private PageConverter.PageResponseCallback<CourseBean> mNewCourseResponse = new PageConverter.PageResponseCallback<CourseBean>() {

		@Override
		public void onSuccess(Response<PageResponse<CourseBean>> data) {
			if (isFragmentDestroy(HomeFragment.this)) {
				return;
			}
			mHomeCourseLayout.setCourseList(data.getValues().getResult());
		}

		@Override
		public void onFailure(int errorCode, String errorMsg) {
		}

		@Override
		public void onRequestFinish() {
		}

	};

	/**
	 * Only success matters here: the live image stays GONE, as set in initLiveImage, unless this
	 * permission check succeeds.
	 */
	private ResponseCallback<Void> mLiveResponse = new DefaultResponseCallback<Void>() {
		@Override
		public void onSuccess(Response<Void> response) {
			if (BaseFragment.isFragmentDestroy(HomeFragment.this)) {
				return;
			}

			mLiveImageView.setVisibility(View.VISIBLE);
			mImageLoaderManager.displayImage(mLiveImageView, R.drawable.live, LIVE_IMAGE_CONFIG);
		}
	};

	private View createSpaceView() {
		// Passing the list as parent with attach false gives correct layout params; addHeaderView
		// does the attaching.
		return LayoutInflater.from(getContext()).inflate(R.layout.home_space_layout, mXListView, false);
	}

	private void initBanner() {
		View headerView = inflater.inflate(R.layout.home_banner, mXListView, false);
		mBannerPagerView = (BannerPagerView) headerView.findViewById(R.id.banner_pager);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		ViewGroup.LayoutParams layoutParams = mBannerPagerView.getLayoutParams();
		// The banner is one third of the screen height, e.g. 1920 px tall gives 640 px; this is
		// set before the pager is added as a header.
		layoutParams.height = dm.heightPixels / 3; // 取屏幕高度的1/3
		mXListView.addHeaderView(mBannerPagerView);
		mBannerPagerView.setImageLoader(new BannerImageLoader() {
			@Override
			public void displayBannerImage(Context context, View imageView, BannerItem item) {
				// The title carries the image URL, as set in updateBanner, not display text; an
				// empty URL leaves the view untouched.
				String imgUrl = item.getTitle();
				if (!TextUtils.isEmpty(imgUrl)) {
					mImageLoaderManager.displayImage((ImageView) imageView,  imgUrl);
				}
			}
		});

		mBannerPagerView.setOnBannerClickListener(new BannerClickCallback() {
			@Override
			public void onBannerClick(BannerItem item) {
				// The data is the HomeBannerItem stored by updateBanner, which this cast relies
				// on.
				jumpToBannerItem((HomeBannerItem) item.getData());
			}
		});
	}

	private void initCategoryCourse() {
		mXListView.addHeaderView(createSpaceView());
		mHomeCourseLayout = (HomeCourseLayout) inflater.inflate(R.layout.home_course_item, null);
		mHomeCourseLayout.setCategoryType("N");
		mHomeCourseLayout.setOnHeaderListener(new HomeCourseLayout.OnHeaderListener() {
			@Override
			public void onHeader(String categoryId) {
				Context context = getContext();
				Intent intent = new Intent(context, CourseListActivity.class);
				// The header opens the course list with category -1, the clicked categoryId as
				// search type, and origin "Q".
				intent.putExtra("category", -1L);
				intent.putExtra("searchType", categoryId);
				intent.putExtra("originType", "Q");
				context.startActivity(intent);
			}
		});
		mHomeCourseLayout.setOnItemCourseListener(new HomeCourseLayout.OnItemCourseListener() {
			@Override
			public void onItemCourse(CourseBean data) {
				CourseNavigator.startCourseDetail(getContext(), data.getId(), data.getOriginType());
			}
		});
		mXListView.addHeaderView(mHomeCourseLayout);
	}

	private void initData() {
		// The list has no rows of its own; everything shown is a header view added in initView.
		mXListView.setAdapter(null);
		// The first load passes true so cached home info may be used; onRefresh goes through
		// reloadHomeData with false.
		requestData(true);
	}

	private void initEvent() {
		mXListView.setXListViewListener(this);
	}
	
	private void initGridColumn() {
		mGridDataSource = new HomeDataSource(getActivity());
		mHomeGridColumnLayout = new HomeGridColumnLayout(getContext());
		mHomeGridColumnLayout.setDataSource(mGridDataSource);
		mXListView.addHeaderView(mHomeGridColumnLayout);
	}

	
	private void initLiveImage() {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.home_live, mXListView, false);
		mLiveImageView = (ImageView) view.findViewById(R.id.live_img);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Activity context = getActivity();
				Intent intent = new Intent(context, LiveListActivity.class);
				context.startActivity(intent);
			}
		});
		// Hidden until mLiveResponse succeeds.
		mLiveImageView.setVisibility(View.GONE);
		mXListView.addHeaderView(view);
	}

	private void initView(View view) {
		mXListView = (XListView) view.findViewById(R.id.xlist);
		// Load-more and the footer are off, matching the empty onLoadMore.
		mXListView.setPullLoadEnable(false);
		mXListView.setFooterView(View.GONE);
		mXListView.setHeaderDividersEnabled(true);
		mXListView.setDivider(null);
		mXListView.setDividerHeight(0);
		mXListView.setDisplayHeaderTime(false);
		mXListView.setSelector(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.transparent)));
		// The shared layout's loading view is hidden at once because content appears through the
		// headers.
		view.findViewById(R.id.loading_layout).setVisibility(View.GONE);
		// The call order sets the top-to-bottom header order: grid, banner, live image, then
		// spacer and course section.
		initGridColumn();
		initBanner();
		initLiveImage();
		initCategoryCourse();
	}

	final void jumpToBannerItem(HomeBannerItem bannerItem) {
		if (bannerItem == null) {
			return;
		}
		
		String gotoType = bannerItem.getGotoType();
		// "RC" opens course detail and "MI" and "CB" both open imgContent as a web page; any other
		// type, including null, does nothing.
		if ("RC".equals(gotoType)) // 课程
			startCourseDetailActivity(bannerItem.getCrsId(), bannerItem.getOriginType());
		else if ("MI".equals(gotoType))
			startOpenLink(bannerItem.getImgContent());
		else if ("CB".equals(gotoType)) // 链接
			startOpenLink(bannerItem.getImgContent());
	}

	/**
	 * Three independent requests, each with its own callback, may finish in any order; only the
	 * home-info reply ends the refresh spinner.
	 */
	private void requestData(boolean cacheData) {
		mHomeBiz.getHomeInfo(cacheData, mHomeResponse);
		mLiveBiz.checkUserLiveWatchPermission(mLiveResponse);
		mCourseBiz.getLatestCourseList(1, COURSE_PAGE_SIZE, mNewCourseResponse);
	}

	private void startCourseDetailActivity(String courseId, String originType) {
		// The course id arrives as a string and is converted to long for the navigator.
		CourseNavigator.startCourseDetail(getContext(), CastUtil.string2Long(courseId), originType);
	}

	private void startOpenLink(String url) {
		WebPageHelper.startWebPage(getContext(), url);
	}

	private void updateBanner(List<HomeBannerItem> bannerList) {
		// A null or empty list keeps whatever banners are already shown.
		if (bannerList == null || bannerList.size() <= 0) {
			return;
		}
		final List<BannerItem> bannerItemList = new ArrayList<>();
		for (int i = 0; i < bannerList.size(); i++) {
			HomeBannerItem bannerItem = bannerList.get(i);
			// Data keeps the original item for click handling, and the title carries the image URL
			// for the loader.
			bannerItemList.add(new BannerItem().setData(bannerItem).setTitle(bannerItem.getImgUrl()));
		}

		mBannerPagerView.setBanner(bannerItemList);
	}

	private void updateFunctionGrid(List<HomeSubBean> homeList) {
		// A null list keeps the current grid; otherwise the data is replaced and the grid is
		// notified.
		if (homeList != null) {
			mGridDataSource.setRequestData(homeList);
			mGridDataSource.notifyDataSetChanged();
		}
	}

	/**
	 * Only the banner and grid come from home info; courses and the live image have their own
	 * requests.
	 */
	final void updateHomePage(HomeBean homBean) {
		if (homBean != null) {
			updateBanner(homBean.getBanner());
			updateFunctionGrid(homBean.getList());
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with onLoadView: the pager is released and the message listener registered there
		// is removed.
		mBannerPagerView.destroy();
		MessageObserver.getInstance().unregisterMessageReadListener(this);
	}
	
	@Override
	protected void onFragmentHide() {
		super.onFragmentHide();
	}
	
	@Override
	protected void onFragmentVisible() {
		super.onFragmentVisible();
	}
	
	@Override
	public void onLoadMore() {
	}

	@Override
	public View onLoadView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflate(R.layout.common_xlist_layout, null);
		getTitleBarLayout().setTitle(R.string.main_home_title);
		// Unregistered in onDestroy.
		MessageObserver.getInstance().registerMessageReadListener(this);

		// Must be set before initData, since the live callback and the banner loader use it.
		mImageLoaderManager = ImageLoaderManager.getInstance();
		// initView must run before initData, because the request callbacks touch the views created
		// here.
		initView(view);
		initData();
		initEvent();
		return view;
	}

	@Override
	public void onMessageRead() {
		// If the notice item shows its dot, this clears the flag, hides the dot, and saves the
		// latest message id so the dot stays cleared; later read events with no dot do nothing.
		if (!isDetached()) { //fragment已分离时不处理
			HomeItemBean<HomeSubBean> subBeanHomeItemBean = mGridDataSource.findHomeItemByType("notice"); //找到消息item
			HomeSubBean homeSubBean = subBeanHomeItemBean.getBean();
			if (homeSubBean.isHasNew()) { //如果此item显示dot
				homeSubBean.setHasNew(false); //将hasNew改为false
				mHomeGridColumnLayout.findHomeItemByTag(subBeanHomeItemBean).hideDot();
				Context context = getContext();
				long messageId = mGridDataSource.getLatestId();
				HomeHelper.saveMessageLatestId(context, messageId);
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// The banner pager pauses and resumes with the fragment, in onPause and onResume.
		mBannerPagerView.pause();
	}

	@Override
	public void onRefresh() {
		reloadHomeData();
	}

	@Override
	public void onResume() {
		super.onResume();
		mBannerPagerView.resume();
	}

	public void reloadHomeData() {
		requestData(false);
	}

}
