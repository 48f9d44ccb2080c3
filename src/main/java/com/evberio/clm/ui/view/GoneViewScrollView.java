/*
 * Scroll view that shows or hides one linked view while the finger drags: dragging below the
 * touch-down point shows it, and dragging above it hides it, each only when needGone allows.
 * Nothing is toggled until setGoneView sets isShowView. Every event is still passed to ScrollView,
 * so scrolling is unchanged.
 */
package com.evberio.clm.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * 下拉自动隐藏一个view（滚动的区域触及到了底部）
 *
 */
public class GoneViewScrollView extends ScrollView {
	/**view联动隐藏或者显示*/
	private View goneView;
	/**是否有view联动显示或隐藏*/
	private boolean isShowView;

	/**
	 * -1 means no saved position.
	 */
	private float mLastY = -1; // save event y

	public GoneViewScrollView(Context context) {
		super(context);
		isShowView = false;
	}

	public GoneViewScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		isShowView = false;
	}

	public GoneViewScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		isShowView = false;
	}

	/**
	 * down=true compares the last child's bottom with this view's bottom; down=false compares the
	 * first child's top with this view's top.
	 */
	private boolean needGone(boolean down) {
		final View child = getChildAt(0);// 子view
		if (down) {// 判断是不是在下拉，且子view的bottom比总可滚动区域的bottom要大，说明滚动区域触及到底部了
			final View childBottom = getChildAt(getChildCount()-1);
			return childBottom.getBottom() > getBottom();
		}else
			return child.getTop() >= getTop();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}

		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mLastY = ev.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				// mLastY is not updated on move, so direction is measured from touch-down: down at
				// 300 and then a move to 320 counts as downward.
				if(ev.getRawY() > mLastY){
					if(needGone(true)){
						if(isShowView && goneView != null){
							goneView.setVisibility(View.VISIBLE);
						}
					}
					
				}else if(ev.getRawY() < mLastY){
					if(needGone(false)){
						if(isShowView && goneView != null){
							goneView.setVisibility(View.GONE);
						}
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				// Falls through to default; the next event re-seeds mLastY through the -1 check.
				mLastY = -1; // reset
			default:
				break;
		}
		return super.onTouchEvent(ev);
	}
	
	public void setGoneView(View view){
		isShowView = true;
		this.goneView = view;
	}

}
