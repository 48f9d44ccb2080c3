package com.evberio.clm.ui.exam.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.junlebao.clm.R;
import com.evberio.clm.ui.view.RichTextView;

/**
 * Sizes itself from the RichTextView child only, then places every other child over the image
 * positions that the RichTextView reports.
 */
public class FillingLayout extends FrameLayout {

	public FillingLayout(Context context) {
		super(context);
	}

	public FillingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Ask one of the children of this view to measure itself, taking into
	 * account both the MeasureSpec requirements for this view and its padding
	 * and margins. The child must have MarginLayoutParams. A MATCH_PARENT
	 * dimension fills the space already measured for this view, any other
	 * dimension is resolved by getChildMeasureSpec.
	 * 
	 * @param child
	 *            The child to measure
	 * @param parentWidthMeasureSpec
	 *            The width requirements for this view
	 * @param parentHeightMeasureSpec
	 *            The height requirements for this view
	 */
	private void measureChildView(View child, int parentWidthMeasureSpec,
			int parentHeightMeasureSpec) {
		// FrameLayout children carry FrameLayout.LayoutParams, which extend MarginLayoutParams, so
		// this cast holds for children added to this layout.
		final ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child
				.getLayoutParams();

		int childWidthMeasureSpec;
		int childHeightMeasureSpec;
		if (lp.width == LayoutParams.MATCH_PARENT) {
			// Example: measured width 600, no padding, margins 40 and 60 give an exact width of
			// 500.
			childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(
					getMeasuredWidth() - getPaddingLeft() - getPaddingRight()
							- lp.leftMargin - lp.rightMargin,
					MeasureSpec.EXACTLY);
		} else {
			childWidthMeasureSpec = getChildMeasureSpec(
					parentWidthMeasureSpec, getPaddingLeft()
							+ getPaddingRight() + lp.leftMargin
							+ lp.rightMargin, lp.width);
		}

		if (lp.height == LayoutParams.MATCH_PARENT) {
			childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(
					getMeasuredHeight() - getPaddingTop() - getPaddingBottom()
							- lp.topMargin - lp.bottomMargin,
					MeasureSpec.EXACTLY);
		} else {
			childHeightMeasureSpec = getChildMeasureSpec(
					parentHeightMeasureSpec, getPaddingTop()
							+ getPaddingBottom() + lp.topMargin
							+ lp.bottomMargin, lp.height);
		}

		child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
	}

	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}
	
	/**
	 * Two passes: the first sizes this view from the RichTextView, the second re-measures all
	 * children against that size.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getChildCount();

		int maxHeight = 0;
		int maxWidth = 0;

		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			// GONE children are skipped here unless measureAllChildren is set; the second pass
			// below measures them anyway.
			if (getMeasureAllChildren() || child.getVisibility() != GONE) {
				measureChildWithMargins(child, widthMeasureSpec, 0,
						heightMeasureSpec, 0);
				// only the RichTextView determines the size of this layout
				if(child instanceof RichTextView){
					final FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) child
							.getLayoutParams();
					maxWidth = Math.max(maxWidth, child.getMeasuredWidth()
							+ lp.leftMargin + lp.rightMargin);
					maxHeight = Math.max(maxHeight, child.getMeasuredHeight()
							+ lp.topMargin + lp.bottomMargin);
				}
			}
			
		}
		
		// Account for padding too
		maxWidth += getPaddingLeft() + getPaddingRight();
		maxHeight += getPaddingTop() + getPaddingBottom();

		// Check against our minimum height and width
		maxHeight = Math.max(maxHeight, getSuggestedMinimumHeight());
		maxWidth = Math.max(maxWidth, getSuggestedMinimumWidth());
		
		final Drawable drawable = getForeground();
		if (drawable != null) {
			maxHeight = Math.max(maxHeight, drawable.getMinimumHeight());
			maxWidth = Math.max(maxWidth, drawable.getMinimumWidth());
		}

		// Must run before the second pass, because measureChildView reads getMeasuredWidth and
		// getMeasuredHeight for MATCH_PARENT children.
		setMeasuredDimension(
				resolveSizeAndState(maxWidth, widthMeasureSpec, 0),
				resolveSizeAndState(maxHeight, heightMeasureSpec, 0));
		
		/**
		 * 上面已获取了RichTextView的宽和高
		 * 现在对图片部分进行相对于内容的进行重新定位
		 */
		RichTextView textView = null;
		// Requires the RichTextView to be child 0; child i takes image item i - 1, so children
		// must be added in the same order as the image list.
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if(child instanceof RichTextView){
				textView = (RichTextView) child;
			}else{
				
				//将坐标系换算成textview上的坐标系
				RichTextView.ItemInfo info = (RichTextView.ItemInfo) textView.getImageItemInfoList().get(i - 1);
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) child.getLayoutParams();
				// Left and top are the image's position in the RichTextView; the right margin is
				// the image width minus filling_width.
				params.setMargins((int)info.left, (int)info.top, (int)info.right - (int)info.left - (int)getResources().getDimension(R.dimen.filling_width), (int)info.bottom);

			}
			// Runs for every child, the RichTextView included, so all children see the final size
			// of this view.
			measureChildView(child, widthMeasureSpec, heightMeasureSpec);
			
		}
	}

}
