/*
 * A row of star ImageViews showing a rating with full, half and empty images. setTotalNum builds
 * the stars using the shared LayoutParams, and setRating repaints them, then notifies the listener
 * and updates the bound TextView. Unless it is set as an indicator, tapping a star sets the rating
 * to that star's position. The order inside the constructor matters: init creates params,
 * setTotalNum uses them, and setRating then paints the stars that now exist.
 */
package com.evberio.clm.ui.course.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.junlebao.clm.R;

public class RatingView extends LinearLayout {
	
	/** 全、半、空实心 */
	private int mFullResId = R.drawable.star_all;
	private int mHalfResId = R.drawable.star_half;
	private int mEmptyResId = R.drawable.star_none;
	/** 总数、评分指数、评分控件宽度 */
	private int mNumStars;
	/**
	 * The last value passed to setRating, which can be fractional.
	 */
	private  double ratingIndex;
	private float starWidth;
	private float starHeight;
	/** 评分的Item分割尺寸 */
	private float starSpace;
	/** 默认不可变 */
	private boolean isIndicator;
	private OnChangeRatingListener onChangeRatingListener;
	private TextView textView;
	private LayoutParams params;

	/** 星星-空 */
	private static final int STAR_EMPTY = 0;
	/** 星星-满 */
	private static final int STAR_FULL = 1;
	/** 星星-半 */
	private static final int STAR_HALF = 2;
	
	public RatingView(Context context) {
		this(context,null,0);
	}

	public RatingView(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}
	
	public RatingView(Context context, AttributeSet attrs, int defstyleAttr) {
		super(context, attrs, defstyleAttr);
		
		//获取styleable中的属性
		TypedArray ta = context.obtainStyledAttributes(attrs, com.evberio.clm.R.styleable.RatingBar);
		// Attributes are read by index within the RatingBar styleable, so the order of indexes 0
		// to 5 must match that declaration.
		starWidth = ta.getDimension(0, LayoutParams.WRAP_CONTENT);
		starHeight = ta.getDimension(1, LayoutParams.WRAP_CONTENT);
		starSpace = ta.getDimension(2, 0);
		mNumStars = ta.getInt(3, 0);
		// Defaults to true, which makes the view intercept touches and stops taps from changing
		// the rating.
		isIndicator = ta.getBoolean(4, true);
		int starNum = ta.getInt(5, 0);
		//初始化
		init();
		//设置五星的总数
		if (mNumStars > 0) setTotalNum(mNumStars);
		// This has to come after setTotalNum, because setRating only paints stars that already
		// exist.
		if (starNum > 0) setRating(starNum);
		ta.recycle();
	}

	private void init() {
		// A single params instance is shared by every star created afterwards, and its right
		// margin gives the spacing between stars.
		params = new LinearLayout.LayoutParams((int) starWidth, (int) starHeight);
		params.setMargins(0, 0, (int) starSpace, 0);
	}

	/**
	 * 通过index和state来对指定的评分Item赋值
	 * 
	 * @param index
	 *            目标Item
	 * @param state
	 *            1:满(默认使用原背景) 2:半 <br>
	 *            0:空(默认不适用原背景)
	 */
	private void showStar(int index, int state){
		// getChildAt returns null for an index out of range, so a rating above the star count is
		// painted only up to the last star.
		ImageView star = (ImageView) this.getChildAt(index);
		if (star == null) {
			return;
		}

		switch (state) {
		case 0:
			if (mEmptyResId > 0) {
				star.setImageResource(mEmptyResId);
			}
			
			break;
		case 1:
			if (mFullResId > 0) {
				star.setImageResource(mFullResId);
			}
			
			break;
		case 2:
			if (mHalfResId > 0) {
				star.setImageResource(mHalfResId);
			}
			
			break;
		default:
			break;
		}
	}
	/**
	 * 绑定评分标题TextView
	 */
	public void bindTextView(TextView textView){
		this.textView = textView;
	}
	/**
	 * 获取评分的指数
	 */
	public double getRating() {
		return ratingIndex;
	}
	/**
	 * 获取评分的总数
	 */
	public int getTotalNum() {
		return mNumStars;
	}
	/**
	 * 隐藏评分及绑定的标题
	 */
	public void hide(){
		this.setVisibility(View.GONE);
		if (textView != null) {
			textView.setVisibility(View.GONE);
		}
		
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Intercepting here means the stars' click listeners never receive the tap.
		return isIndicator ? true : super.onInterceptTouchEvent(ev);
	}
	
	/**
	 * 设置星星的尺寸
	 * @param width 星星的宽度
	 * @param height 星星的高度
	 */
	public void setImageSize(int width,int height) {
		starWidth = width;
		starHeight = height;
		params = new LinearLayout.LayoutParams(width, height);
		for (int i = 0; i < this.getChildCount(); i++) {
			ImageView child = (ImageView) getChildAt(i);
			child.setLayoutParams(params);
		}
	}
	
	/**
	 * 设置是否为指示器<br>
	 * 指示器：不能够点击
	 */
	public void setIsIndicator(boolean isIndicator) {
		this.isIndicator = isIndicator;
	}
	/**
	 * 设置评分变化监听
	 */
	public void setOnChangeRatingListener(OnChangeRatingListener onChangeRatingListener) {
		this.onChangeRatingListener = onChangeRatingListener;
	}
	
	/**
	 * 设置选中的个数<br>
	 * 默认未选中图片为满后个未选中
	 */
	public void setRating(double index) {
		// With 3.5 and five stars, full is 3 and other is 0.5. Stars 0 to 2 are full, stars 3 and
		// 4 are empty, and star 3 is then switched to half.
		int full = (int)index;
		double other = index - full;
		this.ratingIndex =  index;
		
		//遍历选中的个数，并将小于index的赋值为1(满的)
		for (int j = 0; j < this.mNumStars; j++) {
			if (j <= full - 1) {
				showStar(j, STAR_FULL);
			} else {
				showStar(j, STAR_EMPTY);
			}
		}
		
		// For a whole number such as 3.0, other is 0 and no half star is drawn.
		if (other != 0) {
			showStar(full, STAR_HALF);
		}
		
		//赋值完成后，触发回调
		if (onChangeRatingListener != null) {
			onChangeRatingListener.onChange(this.ratingIndex ,this);
		}
		
		if (textView != null) {
			// Shows the raw double with "分" appended, for example "3.5分", or "3.0分" for a whole
			// value.
			textView.setText(ratingIndex + "分");
		}
	}
	/**
	 * 设置星星的图片(空、半、满)
	 * @param full 满
	 * @param empty 空
	 * @param half 半
	 */
	public void setStarImages(int full, int empty, int half) {
		// Values of zero or below are ignored. Stars already shown keep their images until they
		// are repainted.
		if (full > 0) mFullResId = full;
		if (empty > 0) mEmptyResId = empty;
		if (half > 0) mHalfResId = half;
	}
	
	/**
	 * 设置评分的Item的分割尺寸<br>
	 * 
	 * @param starSpace
	 *            每个Item的分割尺寸
	 */
	public void setStarSpace(int starSpace) {
		this.starSpace = starSpace;
		for (int index = 0; index < this.getChildCount(); index++) {
			ImageView child = (ImageView) getChildAt(index);
			// The last star gets no padding. This uses padding, while setTotalNum spaces stars
			// with the params' margin.
			if (index != this.getChildCount() - 1) {
				child.setPadding(0, 0, (int) this.starSpace, 0);
			}
		}
	}
	/**
	 * 设置评分的总数
	 */
	public void setTotalNum(int totalNum) {
		// Replaces every star with a new empty one. The stars are not repainted from ratingIndex
		// until setRating is called again.
		this.mNumStars = totalNum;

		//首先移除所有元素
		this.removeAllViews();

		//遍历添加Item
		for (int j = 0; j < totalNum; j++) {
			ImageView iv = new ImageView(getContext());
			iv.setImageResource(mEmptyResId);// 初始为空白的
			iv.setLayoutParams(params);
			iv.setTag(j);

			//默认可点击 Can be perform with click
			iv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The tag holds the star's zero-based position, so tapping the third star (tag
					// 2) sets the rating to 3.
					int index = (Integer) v.getTag();
					setRating(index + 1);
				}
			});

			this.addView(iv);
		}

	}
	
	/**
	 * 设置msg提示显示
	 */
	public void show(){
		this.setVisibility(View.VISIBLE);
		if (textView != null) {
			textView.setVisibility(View.VISIBLE);
		}
		
	}

	/**
	 * 星星发生变化
	 */
	public interface OnChangeRatingListener {
		/**
		 * Receives the new rating and this view after each setRating call, including calls made
		 * from star taps.
		 */
		void onChange(double star, View ratebar);
	}

}
