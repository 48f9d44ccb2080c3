/*
 * Shows up to four courses in a two-column grid under a clickable category header, reusing row and
 * cell views from one call to the next. After inflation, onFinishInflate finds the header and the
 * content container. setCourseList then works out the row count, creates or reuses each row, fills
 * it through fullRowItemLayout, and hides rows that are no longer needed. Each filled cell keeps
 * its CourseBean as its tag, so onClick can send header clicks to OnHeaderListener with the
 * category type and cell clicks to OnItemCourseListener. setCourseList relies on onFinishInflate
 * having already run.
 */
package com.evberio.clm.ui.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.junlebao.clm.R;
import com.evberio.clm.service.resource.entity.CourseBean;
import com.evberio.imageloader.ImageLoaderManager;

import java.util.List;

public class HomeCourseLayout extends LinearLayout implements View.OnClickListener {

	/**
	 * Cells per row. It is also the step between cell child indices, because a spacer view sits
	 * between the two cells of a row.
	 */
	private static final int COLUMN_COUNT = 2;
	private static final int SHOW_COURSE_COUNT = 4;
	private LinearLayout mCourseLayout;
	private ImageLoaderManager mImageLoaderManager;
	private OnHeaderListener onHeaderListener;
	private String mCategoryType;
	private OnItemCourseListener onItemCourseListener;

	{
		// Instance initializers run with every constructor, so the loader is set whichever
		// constructor the inflater picks.
		mImageLoaderManager = ImageLoaderManager.getInstance();
	}

	public HomeCourseLayout(Context context) {
		super(context);
	}

	public HomeCourseLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HomeCourseLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Builds an empty horizontal row; its cells and spacer are added lazily by fullRowItemLayout.
	 */
	private ViewGroup createRowView() {
		LinearLayout rowView = new LinearLayout(getContext());
		rowView.setOrientation(HORIZONTAL);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		int margin_ls = getResources().getDimensionPixelOffset(
				R.dimen.area_margin_ls);
		int margin_s = getResources().getDimensionPixelOffset(
				R.dimen.area_margin_s);
		params.leftMargin = params.rightMargin = margin_ls;
		params.topMargin = margin_ls;
		params.bottomMargin = margin_s;
		rowView.setLayoutParams(params);
		return rowView;
	}

	/**
	 * Gap between the two cells of a row; the dimension is truncated to whole pixels.
	 */
	private View createSpaceView() {
		View view = new View(getContext());
		float width = getResources().getDimension(R.dimen.area_margin);
		LayoutParams params = new LayoutParams((int) width,
				LayoutParams.MATCH_PARENT);
		view.setLayoutParams(params);
		return view;
	}

	/**
	 * Cells sit at even child indices (0, 2) with a spacer at 1, so childIndex advances by
	 * COLUMN_COUNT. For rowIndex 1 the list indices 2 and 3 map to children 0 and 2. A slot past
	 * the end of the list is hidden if a cell already exists there, and is skipped otherwise.
	 */
	private void fullRowItemLayout(ViewGroup rowView, int rowIndex,
			List<CourseBean> lists) {

		int position = rowIndex * COLUMN_COUNT; // 位移并不一定是从0开始
		int end = position + COLUMN_COUNT - 1;
		int childIndex = 0;
		for (int i = position; i <= end; i++) {
			if (i >= lists.size()) {
				View unusedView = rowView.getChildAt(childIndex);
				if (unusedView != null) {
					unusedView.setVisibility(GONE);
				}
				childIndex += COLUMN_COUNT;
				continue;
			}

			CourseBean bean = lists.get(i);
			View courseChildView = rowView.getChildAt(childIndex);
			// A spacer is added only after a cell that is not the row's last, so a full row ends
			// up as cell, spacer, cell even when it was first built with a single cell.
			if (courseChildView == null) {
				// 当没有子view时，添加
				courseChildView = inflaterCourseChildItemView(rowView);
				rowView.addView(courseChildView);
				if (i < end) {
					// 只要没有到最后一列，就添加间隔view
					rowView.addView(createSpaceView());
				}
			}

			courseChildView.setVisibility(VISIBLE);
			ImageView imageView = (ImageView) courseChildView
					.findViewById(R.id.home_item_course_img);
			TextView textView = (TextView) courseChildView
					.findViewById(R.id.home_item_course_name);

			mImageLoaderManager.displayImage(imageView, bean.getImgPath());
			textView.setText(bean.getName());
			courseChildView.setOnClickListener(this);
			// onClick reads this tag to find the tapped course.
			courseChildView.setTag(bean);
			childIndex += COLUMN_COUNT;
		}
	}

	/**
	 * Ceiling division with a floor of one row. For example, 3 courses give 3 / 2 + 1 = 2 rows, 4
	 * give 2, and 1 gives 1.
	 */
	private int getRowCount(int count) {
		int rowCount;
		if (count <= COLUMN_COUNT) {
			rowCount = 1;
		} else {
			if (count % COLUMN_COUNT != 0) {
				rowCount = count / COLUMN_COUNT + 1; // 计算行数
			} else {
				rowCount = count / COLUMN_COUNT;
			}
		}
		return rowCount;
	}

	private View inflaterCourseChildItemView(ViewGroup parent) {
		return LayoutInflater.from(getContext()).inflate(
				R.layout.home_course_child_item, parent, false);
	}

	@Override
	public void onClick(View v) {
		// The header is recognised by its id; course cells are recognised by their CourseBean tag.
		// A click is dropped when the matching listener is not set.
		if (v.getId() == R.id.home_course_category && onHeaderListener != null) {
			onHeaderListener.onHeader(mCategoryType);
		} else if (v.getTag() instanceof CourseBean && onItemCourseListener != null) {
			onItemCourseListener.onItemCourse((CourseBean) v.getTag());
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		View headerLayout = findViewById(R.id.home_course_category);
		mCourseLayout = (LinearLayout) findViewById(R.id.home_course_content);
		headerLayout.setOnClickListener(this);

	}

	public void setCategoryType(String categoryType) {
		this.mCategoryType = categoryType;
	}

	public void setCourseList(List<CourseBean> courseList) {
		// A null or empty list returns at once and leaves any rows shown earlier as they were.
		if (courseList == null || courseList.isEmpty()) {
			return;
		}

		int count = courseList.size();
		// The cap works through the row count: with 5 courses, count becomes 4 and there are 2
		// rows, so only list indices 0 to 3 are read even though the full list is passed on.
		count = count < SHOW_COURSE_COUNT ? count : SHOW_COURSE_COUNT; // 仅显示规定个数的课程
		int rowCount = getRowCount(count);

		for (int row = 0; row < rowCount; row++) {
			ViewGroup rowView = (ViewGroup) mCourseLayout.getChildAt(row);

			if (rowView == null) { // 当没有rowView时，添加
				rowView = createRowView();
				mCourseLayout.addView(rowView);
			}
			rowView.setVisibility(VISIBLE);
			fullRowItemLayout(rowView, row, courseList);
		}
		// Rows left over from an earlier, longer list are hidden rather than removed, so they can
		// be reused later.
		for (int row = rowCount; row < mCourseLayout.getChildCount(); row++) {
			mCourseLayout.getChildAt(row).setVisibility(GONE);
		}
	}

	public void setOnHeaderListener(OnHeaderListener onHeaderListener) {
		this.onHeaderListener = onHeaderListener;
	}

	public void setOnItemCourseListener(
			OnItemCourseListener onItemCourseListener) {
		this.onItemCourseListener = onItemCourseListener;
	}

	public interface OnHeaderListener {
		void onHeader(String categoryType);
	}

	public interface OnItemCourseListener {
		void onItemCourse(CourseBean course);
	}

}
