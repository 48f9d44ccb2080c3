/*
 * Shows the course plans of one category as a single-row grid under a logo and a summary. The
 * intent supplies the plan ids, origin type and category name. onCreate keeps the inflated root so
 * that it can be made visible later, then runs initView, initEvent and initData. initData reads
 * the intent, binds the adapter to mItemList and requests details for the plan ids. On success the
 * first plan supplies the logo and summary text, and every plan becomes an item with an icon.
 * Tapping an item opens that plan through CourseNavigator with the origin type.
 */
package com.evberio.clm.ui.course.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import app.navigation.CourseNavigator;

import com.junlebao.clm.R;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.resource.biz.CourseBiz;
import com.evberio.clm.service.resource.biz.CourseBizImpl;
import com.evberio.clm.service.resource.entity.CourseCategoryDetailBean;
import com.evberio.clm.ui.base.BaseStyleActivity;
import com.evberio.clm.ui.base.CommonAdapter;
import com.evberio.clm.ui.base.ViewHolder;
import com.evberio.clm.ui.util.DialogUtil;
import com.evberio.clm.ui.util.ToastUtil;
import com.evberio.imageloader.AsyncLoaderImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程分类详情
 */
public class CourseCategoryDetailActivity extends BaseStyleActivity {
	private CourseBiz courseBiz;
	View mRootLayout;
	List<ItemBean> mItemList;
	AsyncLoaderImageView mIVLogo;
	TextView mTVContent;
	GridView mGridView;
	CategoryDetailAdapter mAdapter;
	Dialog mLoadingDialog;
	String mOriginType;
	private Long[] planIds;

	/**
	 * 获取课程分类详情
	 */
	private void getCourseCategoryDetail() {
		// Shown before the request and dismissed in onRequestFinish.
		mLoadingDialog.show();
		courseBiz.getCourseCategoryDetail(planIds,
				new ResponseCallback<List<CourseCategoryDetailBean>>() {

					@Override
					public void onFailure(int errorNo, String strMsg) {
						ToastUtil
								.showCustomToast(
										CourseCategoryDetailActivity.this,
										strMsg);
					}

					@Override
					public void onSuccess(
							Response<List<CourseCategoryDetailBean>> response) {
						List<CourseCategoryDetailBean> list = response
								.getValues();
						// With no plans the grid stays empty and the root layout is not touched.
						if (list == null || list.isEmpty()) {
							return;
						}
						int size = list.size();
						ItemBean tempItem = null;
						// Index 0 also fills the header and gets the first icon; every later plan
						// gets the second icon. For three plans the items carry icons 01, 02, 02.
						for (int i = 0; i < size; i++) {
							if (i == 0) {
								CourseCategoryDetailBean tempBean = list.get(0);
								mIVLogo.setImageUrl(tempBean.getImgPath());
								mTVContent.setText(tempBean.getSummary());
								tempItem = new ItemBean(
										R.drawable.category_detail_01,
										tempBean);
							} else {
								tempItem = new ItemBean(
										R.drawable.category_detail_02,
										list.get(i));
							}
							mItemList.add(tempItem);
						}
						// One column per item, so all plans sit in a single row; with three plans
						// the grid has three columns.
						mGridView.setNumColumns(mItemList.size());
						mAdapter.notifyDataSetChanged();
						mRootLayout.setVisibility(View.VISIBLE);
					}

					@Override
					public void onRequestFinish() {
						mLoadingDialog.dismiss();
					}
				});
	}

	private void initData() {
		initIntent();
		courseBiz = CourseBizImpl.getInstance();
		mItemList = new ArrayList<CourseCategoryDetailActivity.ItemBean>();
		mAdapter = new CategoryDetailAdapter(this, this, mItemList);
		mGridView.setAdapter(mAdapter);
		getCourseCategoryDetail();
	}

	private void initEvent() {
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Guards against a null item from the adapter before reading the plan id.
				ItemBean bean = (ItemBean) mAdapter.getItem(position);
				if (bean != null) {
					CourseNavigator.startCoursePlanFromPractice(
							CourseCategoryDetailActivity.this, bean.getBean()
									.getId(), mOriginType);
				}
			}
		});
	}

	private void initIntent() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Casting to Object array and copying each element accepts the ids whether the array
		// arrives typed as Long or as plain Object.
		Object[] objectArray = (Object[]) bundle.get("planIds");
		int length = objectArray.length;
		planIds = new Long[length];
		for (int i = 0; i < length; i++) {
			planIds[i] = (Long) objectArray[i];
		}
		mOriginType = (String) bundle.get("originType");
		String categoryName = intent
				.getStringExtra("categoryName");
		// The title is set here, during initData, rather than in initView.
		setTitleBarTitle(categoryName);
	}

	private void initView() {
		// 加载对话框
		mLoadingDialog = DialogUtil.createLoadingDialog(this);
		mIVLogo = (AsyncLoaderImageView) findViewById(R.id.category_detail_logo);
		mGridView = (GridView) findViewById(R.id.category_detail_gv);
		mTVContent = (TextView) findViewById(R.id.category_detail_content);
		// 设置图片宽高比为25 ：13
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// Display width is an int, so the product and division are done in integer math before
		// widening to float. For a 1080-pixel width: 1080 * 13 = 14040, and 14040 / 25 = 561.
		float imageHeight = wm.getDefaultDisplay().getWidth() * 13 / 25;
		ViewGroup.LayoutParams params = mIVLogo.getLayoutParams();
		params.height = (int) imageHeight;
		mIVLogo.setLayoutParams(params);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mRootLayout = View.inflate(this,
				R.layout.activity_course_category_detail, null);
		setContentView(mRootLayout);
		initView();
		initEvent();
		initData();
	}

	class CategoryDetailAdapter extends
			CommonAdapter<CourseCategoryDetailActivity.ItemBean> {
		final CourseCategoryDetailActivity activity;

		public CategoryDetailAdapter(CourseCategoryDetailActivity activity,
				Context context, List<ItemBean> mLoadedData) {
			super(context, mLoadedData);
			this.activity = activity;
		}

		@Override
		protected void onBindView(int position, ViewHolder viewHolder,
				ItemBean itemBean) {
			CategoryHolder holder = (CategoryHolder) viewHolder;
			CourseCategoryDetailBean bean = itemBean.getBean();
			StringBuffer sb = new StringBuffer(bean.getPlanName());
			// 添加实践数量字段
			sb.append("  <font color=#8F8F8F>(" + bean.getResourceCount()
					+ ")</font>");
			Spanned text = Html.fromHtml(sb.toString());
			holder.nameView.setText(text);
			holder.iconView.setImageResource(itemBean.getIconResId());
		}

		@Override
		protected ViewHolder onCreateView(int position, ViewGroup parent) {
			View convertView = View.inflate(getContext(),
					R.layout.item_course_category_detail, null);
			// Each created view gets its own holder, which looks up the icon and name views once.
			return new CategoryHolder(this, convertView);
		}

		/**
		 * 封装的ViewHolder
		 * 
		 */
		class CategoryHolder extends ViewHolder {
			final CategoryDetailAdapter adapter;
			// 图标
			public ImageView iconView;
			// 分类名
			public TextView nameView;

			public CategoryHolder(CategoryDetailAdapter adapter, View itemView) {
				super(itemView);
				this.adapter = adapter;
				iconView = (ImageView) itemView
						.findViewById(R.id.item_category_icon);
				nameView = (TextView) itemView
						.findViewById(R.id.item_category_name);
			}
		}
	}

	/**
	 * item的javabean
	 * 
	 */
	class ItemBean {
		/**
		 * icon
		 */
		private int iconResId;
		/**
		 * 数据的javabean
		 */
		private CourseCategoryDetailBean bean;

		public int getIconResId() {
			return iconResId;
		}

		public CourseCategoryDetailBean getBean() {
			return bean;
		}

		/**
		 * Pairs a drawable resource id for the icon with the plan data shown in one grid cell.
		 */
		public ItemBean(int iconResId, CourseCategoryDetailBean bean) {
			super();
			this.iconResId = iconResId;
			this.bean = bean;
		}
	}
}
