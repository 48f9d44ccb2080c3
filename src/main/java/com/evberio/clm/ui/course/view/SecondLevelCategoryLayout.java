/*
 * A vertical layout that shows one category's name above a grid of its plans, cut to four rows
 * with a "more" row that animates the grid's height open and shut. onFinishInflate binds the child
 * views and listeners, so setCategory and setDoColor only work on an instance inflated from XML.
 * setCategory fills the name and hands the plan list to setCategoryGrid, which builds the adapter,
 * works out both heights and resets the toggle state and cached animators. Clicks on the "more"
 * row flip the state and run one of two animators, and grid item clicks go to the registered
 * handler.
 */
package com.evberio.clm.ui.course.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.junlebao.clm.R;
import com.evberio.clm.service.resource.entity.CategoryBean;
import com.evberio.clm.service.resource.entity.CategoryBean.PlanCategory;
import com.evberio.clm.ui.base.CommonAdapter;
import com.evberio.clm.ui.base.ViewHolder;
import com.evberio.clm.ui.view.DoView;

import java.util.List;

public class SecondLevelCategoryLayout extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Rows visible while collapsed; more rows than this makes the "more" toggle appear.
     */
    private static final int INIT_ROW_COUNT = 4;
    /**
     * Milliseconds, as taken by ValueAnimator.setDuration.
     */
    private static final int ANIMATION_DURATION = 100;
    private static final int ITEM_COUNT = 2;
    private static final String TEACHER_TAG_0 = "明师";
    private static final String TEACHER_TAG_1 = "名师";
    private static final String END_TEACHER_TAG_1 = "明师指引";
    private static final String END_TEACHER_TAG_2 = "名师指引";

    GridView mCategoryGrid;
    TextView mMoreCategoryText;
    ImageView mMoreCategoryIcon;

    /**
     * Grid heights in pixels for the collapsed and fully expanded states, set by setCategoryGrid
     * and used as the animators' start and end values.
     */
    private int mCloseUpHeight;
    private int mExpandableHeight;
    private ValueAnimator mCloseAnimator;
    private ValueAnimator mExpandableAnimator;
    private ViewGroup mMoreCategory;
    private OnCategoryItemHandler onCategoryItemHandler;
    private CategoryGridAdapter mCategoryGridAdapter;
    
    private DoView mDoView;
    private TextView mCategoryName;
    
    /**
     * True while the grid is expanded or expanding; cleared whenever a new plan list is loaded.
     */
    private boolean mExpandable;

    public SecondLevelCategoryLayout(Context context) {
        super(context);
    }

    public SecondLevelCategoryLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SecondLevelCategoryLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private int calculateHeight(int rowCount, int itemHeight) {
        // There is one vertical gap between each pair of rows, so rowCount - 1 gaps. For example,
        // 4 rows of 100px with 10px spacing give 400 + 30 = 430. rowCount is at least 1 here
        // because setCategoryGrid skips empty lists.
        return (rowCount * itemHeight) + (mCategoryGrid.getVerticalSpacing() * (rowCount - 1));
    }

    private void collectedMore() {
        if (mCloseAnimator == null) {
            // ofInt fixes its start and end values when it is built, so the cached animator is
            // nulled in setCategoryGrid whenever the heights change.
            mCloseAnimator = ValueAnimator.ofInt(mExpandableHeight, mCloseUpHeight);
            mCloseAnimator.setDuration(ANIMATION_DURATION);
            mCloseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    LayoutParams layoutParams = (LayoutParams) mCategoryGrid.getLayoutParams();
                    layoutParams.height = (Integer) animation.getAnimatedValue();
                    // Changing the layout params has no effect until a new layout pass, so each
                    // animation frame asks for one.
                    requestLayout();
                }
            });
            mCloseAnimator.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // The label and icon flip only when the animation ends, so they never show the
                    // new state partway through the motion.
                    mMoreCategoryText.setText(R.string.category_expandable_more);
                    mMoreCategoryIcon.setImageResource(R.drawable.icon_category_expandable);
                }

            });
        }
        mCloseAnimator.start();
    }

    private void expandableMore() {
        if (mExpandableAnimator == null) {
            mExpandableAnimator = ValueAnimator.ofInt(mCloseUpHeight, mExpandableHeight);
            mExpandableAnimator.setDuration(ANIMATION_DURATION);
            mExpandableAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    LayoutParams layoutParams = (LayoutParams) mCategoryGrid.getLayoutParams();
                    layoutParams.height = (Integer) animation.getAnimatedValue();
                    requestLayout();
                }

            });
            mExpandableAnimator.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    mMoreCategoryText.setText(R.string.category_collected_more);
                    mMoreCategoryIcon.setImageResource(R.drawable.icon_category_collected);
                }
            });
        }
        mExpandableAnimator.start();
    }
    
    private int getRowCount() {
    	int count = mCategoryGrid.getCount();
    	if (count == ITEM_COUNT) {
    		return 1;
    	} else {
            // Items are paired into rows of two, rounding up: 9 items give 4 + 1 = 5 rows, and 8
            // give 4.
            return count % 2 != 0 ? (count / 2 + 1) : count / 2;
    	}
    }

    private void setCategoryGrid(List<PlanCategory> planCategoryList) {
        // A null or empty list leaves the previous adapter, heights and toggle state untouched.
        if (planCategoryList != null && !planCategoryList.isEmpty()) {
            // setup a category grid
            mCategoryGridAdapter = new CategoryGridAdapter(this, getContext(), planCategoryList);
            mCategoryGrid.setAdapter(mCategoryGridAdapter);

            int rowCount = getRowCount();
            LayoutParams layoutParams = (LayoutParams) mCategoryGrid.getLayoutParams();
            int categoryGridItemHeight = getResources().getDimensionPixelOffset(R.dimen.category_grid_item_height);

            mExpandableHeight = calculateHeight(rowCount, categoryGridItemHeight);
            // Both animators are dropped so they are rebuilt with this list's heights on the next
            // toggle, and the state starts collapsed so the first click expands.
            mCloseAnimator = null;
            mExpandableAnimator = null;
            mExpandable = false;
            // With at most four rows the grid is sized to its full height and no toggle is
            // offered. For example, 7 items give 4 rows and no "more" row.
            if (rowCount <= INIT_ROW_COUNT) {
                mMoreCategory.setVisibility(View.GONE);
                layoutParams.height = mExpandableHeight;
            } else {
                mMoreCategory.setVisibility(View.VISIBLE);
                mMoreCategoryText.setText(R.string.category_expandable_more);
                mMoreCategoryIcon.setImageResource(R.drawable.icon_category_expandable);

                mCloseUpHeight = calculateHeight(INIT_ROW_COUNT, categoryGridItemHeight);
                layoutParams.height = mCloseUpHeight;

                requestLayout();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.more_category:
                // The flag is flipped first, so true here means the user has just asked to expand.
                mExpandable = !mExpandable;
                if (mExpandable) {
                    expandableMore();
                } else {
                    collectedMore();
                }
                break;
        }
    }
    
    @Override
    protected void onFinishInflate() {
    	super.onFinishInflate();
    	
    	mDoView = findViewById(R.id.category_tag_do);
    	mCategoryName = findViewById(R.id.category_name);
    	mCategoryGrid = findViewById(R.id.category_grid);
    	mMoreCategory = findViewById(R.id.more_category);
    	mMoreCategoryText = findViewById(R.id.more_category_text);
    	mMoreCategoryIcon = findViewById(R.id.more_category_icon);
    	
        mMoreCategory.setOnClickListener(this);
        mCategoryGrid.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mCategoryGridAdapter != null && onCategoryItemHandler != null) {
            // getItem is looked up by grid position, so the handler gets the plan bound to the
            // clicked cell.
            onCategoryItemHandler.onCategory(mCategoryGridAdapter.getItem(position));
        }
    }

    /**
     * Binds each plan to a grid cell, showing its name with a trailing teacher suffix removed and
     * a tag icon whenever a teacher tag appears.
     */
    static class CategoryGridAdapter extends CommonAdapter<PlanCategory> {
		
    	final SecondLevelCategoryLayout layout;

		public CategoryGridAdapter(SecondLevelCategoryLayout layout, Context context, List<PlanCategory> list) {
			super(context, list);
			this.layout = layout;
		}

		/**
		 * Either tag may appear anywhere in the name.
		 */
		private boolean isTheTeacher(String text) {
	        if (text.contains(TEACHER_TAG_0) || text.contains(TEACHER_TAG_1)) {
	            return true;
	        }
	        return false;
	    }
	    
	    private void setCategoryName(TextView categoryName, String text) {
	        String tag = null;
	        // The two suffixes differ in their first character, so at most one can match.
	        if (text.endsWith(END_TEACHER_TAG_1)) {
	            tag = END_TEACHER_TAG_1;
	        }
	        if (text.endsWith(END_TEACHER_TAG_2)) {
	            tag = END_TEACHER_TAG_2;
	        }
	        if (tag != null) {
	            // indexOf finds the first occurrence of the tag, so if it also appears earlier in
	            // the name, everything from that earlier point on is cut, not just the suffix.
	            int fromIndex = text.indexOf(tag);
	            text = text.substring(0, fromIndex);
	        }
	        categoryName.setText(text);
	    }
	    
		@Override
		protected ViewHolder onCreateView(int position, ViewGroup parent) {
			return new CategoryGridViewHolder(this, getContext(), R.layout.category_grid_item);
		}

		@Override
		protected void onBindView(int position, ViewHolder holder, PlanCategory item) {
			final CategoryGridViewHolder categoryHolder = (CategoryGridViewHolder)holder;
			final String name = item.name;
			setCategoryName(categoryHolder.mCategoryName, name);
			
			// The check uses the untrimmed name, so a name whose suffix was stripped for display
			// still shows the tag icon.
			if (isTheTeacher(name)) {
				categoryHolder.mTeacherTag.setVisibility(VISIBLE);
			} else {
				categoryHolder.mTeacherTag.setVisibility(GONE);
			}
		}

	    /**
	     * Holds the name text and tag icon of one grid cell.
	     */
	    static class CategoryGridViewHolder extends ViewHolder {

	    	final CategoryGridAdapter adapter;
	    	
	    	/**
	    	 * Field initializers run after the superclass constructor returns, so these lookups
	    	 * see the views that the base ViewHolder has set up.
	    	 */
	    	TextView mCategoryName = (TextView) findViewById(R.id.category_name);
	    	ImageView mTeacherTag = (ImageView) findViewById(R.id.teacher_tag);
	    	
			public CategoryGridViewHolder(CategoryGridAdapter adapter, Context context, int resovledId) {
				super(context, resovledId);
				this.adapter = adapter;
			}
	    	
	    }
		
    }

    /**
     * Receives the plan behind a tapped grid cell.
     */
    public interface OnCategoryItemHandler {

    	void onCategory(PlanCategory planCategory);

    }

    public void setCategory(CategoryBean categoryBean) {
        // A null bean is ignored and the current content stays.
        if (categoryBean != null) {
            mCategoryName.setText(categoryBean.getName());
            setCategoryGrid(categoryBean.getPlans());
        }
    }

    public void setDoColor(int color) {
        mDoView.setDoColor(color);
    }

    public void setOnCategoryItemHandler(OnCategoryItemHandler onCategoryItemHandler) {
        // Clicks before a handler is set, or after it is set to null, are dropped in onItemClick.
        this.onCategoryItemHandler = onCategoryItemHandler;
    }

}
