/*
 * One home-grid cell made of an icon, a title, a subtitle, a dot after the title, and top and
 * bottom dividers. onFinishInflate looks up these child views by id, and every public method works
 * through those references.
 */
package com.evberio.clm.ui.home.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.junlebao.clm.R;

public class HomeItemLayout extends RelativeLayout {
	private TextView mTitleView;
	private ImageView mIconView;
	private ImageView mDotView;
	private TextView mSubTitleView;
	private View mTopDivider;
	private View mBottomDivider;

	public HomeItemLayout(Context context) {
		super(context);
	}

	public HomeItemLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HomeItemLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	

	/**
	 * 隐藏bottom分割线
	 */
	public void hideBottomDivider() {
		mBottomDivider.setVisibility(GONE);
	}

	/**
	 * 隐藏标题末端的点
	 */
	public void hideDot() {
		mDotView.setVisibility(GONE);
	}

	/**
	 * 隐藏top分割线
	 */
	public void hideTopDivider() {
		mTopDivider.setVisibility(GONE);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Each id must exist in the inflated layout. Otherwise the field stays null, and the
		// methods that use it throw NullPointerException; they throw the same way if called before
		// inflation finishes.
		mIconView = (ImageView) findViewById(R.id.item_home_icon);
		mDotView = (ImageView) findViewById(R.id.item_dot_view);
		mTitleView = (TextView) findViewById(R.id.item_home_title);
		mSubTitleView = (TextView) findViewById(R.id.item_home_content);
		mTopDivider = findViewById(R.id.top_divider);
		mBottomDivider = findViewById(R.id.bottom_divider);
	}

	/**
	 * 复位
	 */
	public void reset() {
		// Clears the texts and the icon only. The visibility of the dot and the dividers stays as
		// it was, so a reused cell keeps its last dot state until hideDot or showDot is called.
		mTitleView.setText("");
		mSubTitleView.setText("");
		mIconView.setImageDrawable(null);
	}

	/**
	 * 设置icon
	 * 
	 * @param resId
	 */
	public void setIcon(int resId) {
		mIconView.setImageDrawable(null);
		mIconView.setImageResource(resId);
	}

	/**
	 * 设置icon
	 * 
	 * @param drawable
	 */
	public void setIcon(Drawable drawable) {
		mIconView.setImageDrawable(null);
		mIconView.setImageDrawable(drawable);
	}

	/**
	 * 设置subtitle
	 * 
	 * @param resId
	 */
	public void setSubTitle(int resId) {
		mSubTitleView.setText(resId);
	}

	/**
	 * 设置subtitle
	 * 
	 * @param text
	 */
	public void setSubTitle(CharSequence text) {
		mSubTitleView.setText(text);
	}

	/**
	 * 设置title
	 * @param resId
	 */
	public void setTitle(int resId){
		mTitleView.setText(resId);
	}
	/**
	 * 设置title
	 * 
	 * @param text
	 */
	public void setTitle(CharSequence text) {
		mTitleView.setText(text);
	}
	/**
	 * 显示bottom分割线
	 */
	public void showBottomDivider() {
		mBottomDivider.setVisibility(VISIBLE);
	}

	/**
	 * 显示标题末端的点
	 */
	public void showDot() {
		mDotView.setVisibility(VISIBLE);
	}

	/**
	 * 显示top分割线
	 */
	public void showTopDivider() {
		mTopDivider.setVisibility(VISIBLE);
	}
}
