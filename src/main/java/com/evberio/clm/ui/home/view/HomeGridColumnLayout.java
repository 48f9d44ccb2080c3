/*
 * Lays out home entries as a vertical stack of rows on a white background, with three
 * HomeItemLayout cells in each row. setDataSource attaches a HomeDataSource together with a
 * HomeGridColumnObserver made for this layout. setHomeGridItems builds any missing rows with
 * createItemLayout and fills each row's cells from the list with fillData. Every cell uses this
 * layout as its click listener: onClick reads the HomeItemBean stored as the cell's tag and starts
 * that bean's target activity. findHomeItemByTag lets other code reach a cell through the same
 * bean.
 */
package com.evberio.clm.ui.home.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.junlebao.clm.R;
import com.evberio.clm.core.utils.ViewUtils;
import com.evberio.clm.service.home.entity.HomeSubBean;
import com.evberio.clm.ui.home.HomeHelper;
import com.evberio.clm.ui.home.data.HomeDataSource;
import com.evberio.clm.ui.home.data.HomeItemBean;

import java.util.List;

public class HomeGridColumnLayout extends LinearLayout implements View.OnClickListener{

	private static final int COLUMN_COUNT = 3;
	private DataSetObserver mDataSetObserver = new HomeGridColumnObserver(this);
	HomeDataSource mDataSource;
	public HomeGridColumnLayout(Context context) {
		this(context,null);
	}
	public HomeGridColumnLayout(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}
	public HomeGridColumnLayout(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setOrientation(VERTICAL);
		ViewUtils.setBackground(this, new ColorDrawable(Color.WHITE));
	}
	
	/**
	 * Called once per cell, so each cell gets its own drawable and its own press state.
	 */
	private Drawable createItemBackground(){
		int pressColor = getResources().getColor(R.color.all_pressed);
		Drawable drawable;
		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
			// The white content layer gives the ripple its bounds, because no mask is passed.
			drawable = new RippleDrawable(ColorStateList.valueOf(pressColor), new ColorDrawable(Color.WHITE), null);
		}else{
			StateListDrawable stateDrawable = new StateListDrawable();
			// A StateListDrawable uses the first state set that matches, and the empty set matches
			// every state, so the pressed entry must be added before it.
			stateDrawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(pressColor));
			stateDrawable.addState(new int[]{}, new ColorDrawable(Color.TRANSPARENT));
			drawable = stateDrawable;
		}
		return drawable;
	}
	private LinearLayout createItemLayout(int position, Context context) {
		LinearLayout itemLayout = new LinearLayout(context);
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT);
		itemLayout.setLayoutParams(params);
		itemLayout.setOrientation(HORIZONTAL);
		for (int i = 0; i < COLUMN_COUNT; i++) {
			// View.inflate with a root attaches the cell and returns the row, so the new cell is
			// fetched as the row's last child. The cast needs item_home's root view to be a
			// HomeItemLayout.
			View.inflate(getContext(), R.layout.item_home, itemLayout);
			HomeItemLayout homeItemLayout = (HomeItemLayout) itemLayout
					.getChildAt(itemLayout.getChildCount() - 1);
			ViewUtils.setBackground(homeItemLayout, createItemBackground());
			homeItemLayout.hideBottomDivider();
			homeItemLayout.hideTopDivider();
			homeItemLayout.setOnClickListener(this);
		}
		return itemLayout;
	}

	/**
	 * findViewWithTag compares tags with equals and returns the first match in this layout's
	 * subtree, or null when nothing matches.
	 */
	public HomeItemLayout findHomeItemByTag(Object object){
		return (HomeItemLayout) findViewWithTag(object);
	}
	/**
	 * Row children are the cells alone, with no spacers, so childIndex runs 0 to 2. For row 1,
	 * list indices 3 to 5 fill children 0 to 2, and any index at or past the list size resets its
	 * cell.
	 */
	private void fillData(int position, ViewGroup rowLayout,
			List<HomeItemBean<HomeSubBean>> itemList) {
		int start = position * COLUMN_COUNT;
		int end = start + COLUMN_COUNT - 1;
		int childIndex=0;
		for (int i = start; i <= end; i++) {
			HomeItemBean<HomeSubBean> bean;
			if (i<itemList.size()) {
				bean = itemList.get(i);
			}else{
				bean = null;
			}
			HomeItemLayout child = (HomeItemLayout) rowLayout.getChildAt(childIndex);
			if (bean!=null) {
				child.setTag(bean);
				HomeSubBean homeSubBean = bean.getBean();
				String type = homeSubBean.getType();
				child.setIcon(bean.getIcon());
				child.setTitle(bean.getName());
				// Notice entries show no subtitle and use the dot to show whether something is
				// new; every other type has its dot hidden.
				child.setSubTitle("notice".equals(type) ? "":homeSubBean.getRemark());
				if ("notice".equals(type)) {
					if (homeSubBean.isHasNew()) {
						child.showDot();
					}else{
						child.hideDot();
					}
				}else{
					child.hideDot();
				}
			}else{
				child.reset();
			}
			childIndex++;
		}
	}
	/**
	 * Ceiling division. For example, 7 items give 7 / 3 + 1 = 3 rows, 6 items give 2, and an empty
	 * list gives 0.
	 */
	private int getRowCount(List<HomeItemBean<HomeSubBean>> itemList) {
		int count = itemList.size();
		int rowCount;
		if (count== COLUMN_COUNT) {
			rowCount = 1;
		}else{
			if (count%COLUMN_COUNT!=0) {
				rowCount = count/COLUMN_COUNT+1; // 计算行数
			}else{
				rowCount = count/COLUMN_COUNT;
			}
		}
		return rowCount;
	}

	private void saveMessageLatestId(HomeSubBean bean,HomeItemLayout child) {
		if("notice".equals(bean.getType())){
			if (bean.isHasNew()) {
				bean.setHasNew(false);
				HomeHelper.saveMessageLatestId(getContext(), bean.getLatestId());
				child.hideDot();
			}
		}
	}

	private void startActivity(String homeItemName,String type,Class<?> targetActivityClass) {
		// A bean without a target class makes the click do nothing. The title extra is always set;
		// originType is "Q" for course and "C" for insideCourse, and it is left out for any other
		// type.
		if (targetActivityClass!=null) {
			Intent intent = new Intent();
			intent.putExtra("title", homeItemName);
			if ("course".equals(type)) {
				intent.putExtra("originType", "Q");
			}else if("insideCourse".equals(type)){ //企业课程
				intent.putExtra("originType", "C");
			}
			intent.setClass(getContext(), targetActivityClass);
			getContext().startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		// The instanceof check protects the unchecked generic cast on the next line.
		if (v.getTag() instanceof HomeItemBean) {
			HomeItemBean<HomeSubBean> homeItemBean = (HomeItemBean<HomeSubBean>) v.getTag();
			HomeSubBean homeSubBean = homeItemBean.getBean();
			startActivity(homeItemBean.getName(),homeSubBean.getType(),homeItemBean.getTargetActivity());
		}
	}

	public void setDataSource(HomeDataSource homeDataSource){
		// The observer is registered first and then invalidated once straight away, so it runs
		// once without waiting for the data source to report a change.
		this.mDataSource = homeDataSource;
		mDataSource.setDataSetObserver(mDataSetObserver);
		mDataSetObserver.onInvalidated();
	}
	
	void setHomeGridItems(List<HomeItemBean<HomeSubBean>> itemList) {
		// Rows are matched to children by index and reused. Rows beyond the new row count are left
		// as they are.
		int rowCount = getRowCount(itemList);
		for (int row = 0; row < rowCount; row++) {
			ViewGroup rowLayout = (ViewGroup) getChildAt(row);

			if (rowLayout == null) { // 当没有rowView时，添加
				rowLayout = createItemLayout(row, getContext());
				addView(rowLayout);
			}
			fillData(row, rowLayout, itemList);
		}
	}
}
