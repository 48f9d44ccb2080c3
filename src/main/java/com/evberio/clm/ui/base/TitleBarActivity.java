/*
 * Places an activity's content under a shared title bar. In LAYOUT_COMMON (the default),
 * setContentView installs title_content_layout once and inflates the caller's layout into its
 * stub. In LAYOUT_CUSTOM, the caller's layout is set directly and must contain
 * common_titlebar_view itself. Display flags, title and centre view are kept in fields so they can
 * be set before the bar exists; initTitleSet applies them once it is found, and setters called
 * later also push to the bar at once. setLayoutType must come before setContentView.
 */
package com.evberio.clm.ui.base;

import android.os.Bundle;
import android.view.View;

import com.junlebao.clm.R;
import com.evberio.clm.ui.view.CustomViewStub;
import com.evberio.clm.ui.view.titlebar.TitleBarLayout;
import com.evberio.clm.ui.view.titlebar.TitleBarLayout.TitleBarListener;

public class TitleBarActivity extends BaseActivity implements TitleBarListener {
	
	public static final int LAYOUT_COMMON = 0;
	
	public static final int LAYOUT_CUSTOM = 1;
	
	private int mLayoutType = LAYOUT_COMMON;
	
	private boolean mDisplayBackIcon = true;
	
	private boolean mDisplayBackText;
	
	private boolean mDisplayTitle = true;
	
	private boolean mDisplayRightMenu;
	
	/**
	 * When positive, it wins over mCenterContentView in initTitleSet.
	 */
	private int mCenterContentLayoutId;
	
	private View mCenterContentView;
	
	private TitleBarLayout mTitleBarLayout;
	
	private CustomViewStub mContentStubLayout;
	
	/**
	 * Installs the common layout only once, and later calls reuse it.
	 */
	private void ensureCommonView() {
		if (null == mContentStubLayout
				|| null == mTitleBarLayout) {
			
			// Calls super because this class's own setContentView would re-enter ensureCommonView
			// while the fields are still null.
			super.setContentView(R.layout.title_content_layout);
			
			mContentStubLayout = (CustomViewStub) this
					.findViewById(R.id.qida_content_layout);
			mTitleBarLayout = (TitleBarLayout) this
					.findViewById(R.id.common_titlebar_view);
			
			initTitleSet();
		}
	}
	
	private void initTitleSet(){
		
		mTitleBarLayout.setDisplayBackIcon(mDisplayBackIcon);
		mTitleBarLayout.setDisplayBackText(mDisplayBackText);
		mTitleBarLayout.setDisplayRightMenuView(mDisplayRightMenu);
		mTitleBarLayout.setDisplayTitleView(mDisplayTitle);
		// getTitle returns any title set through setTitle before the bar existed.
		mTitleBarLayout.setTitle(getTitle());
		
		if(mCenterContentLayoutId > 0){
			mTitleBarLayout.setCenterContentView(mCenterContentLayoutId);
		}else if(null != mCenterContentView){
			mTitleBarLayout.setCenterContentView(mCenterContentView);
		}
	}
	
	public TitleBarLayout getTitleBarLayout(){
		return mTitleBarLayout;
	}
	
	public void hideTitleBar(){
		
		if(null != mTitleBarLayout){
			mTitleBarLayout.hide();
		}
	}

	@Override
	public void onBackClick(View backView) {
		onBackPressed();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onInitView(Bundle savedInstanceState) {
		// Installs the common bar even without setContentView, but the click listener is attached
		// only in setContentView.
		if(mLayoutType == LAYOUT_COMMON){
			ensureCommonView();
		}
	}

	@Override
	public void onRightMenuClick(View rightMenuView) {
		
	}

	@Override
	public void setContentView(int layoutResID) {
		
		if(mLayoutType == LAYOUT_CUSTOM){
			super.setContentView(layoutResID);
			
			mTitleBarLayout = (TitleBarLayout) this.findViewById(R.id.common_titlebar_view);
			
			if(null == mTitleBarLayout){
				// A custom layout without the title bar id fails here, at setContentView.
				throw new NullPointerException("mTitleBarLayout is null,you must add common_custom_title_layout in layout.");
			}
			mTitleBarLayout.setTitleBarListener(this);
			
			// In custom mode mContentStubLayout stays null, and content is not routed through a
			// stub.
			initTitleSet();
			
		}else{
			ensureCommonView();
			
			mTitleBarLayout.setTitleBarListener(this);
			
			mContentStubLayout.inflateForId(layoutResID);
		}
	}

	@Override
	public void setContentView(View layoutView) {
		
		if(mLayoutType == LAYOUT_CUSTOM){
			
			super.setContentView(layoutView);
			
			mTitleBarLayout = (TitleBarLayout) this.findViewById(R.id.common_titlebar_view);
			
			if(null == mTitleBarLayout){
				throw new NullPointerException("mTitleBarLayout is null,you must add common_custom_title_layout in layout.");
			}
			
			mTitleBarLayout.setTitleBarListener(this);
			
			initTitleSet();
			
		}else{
			
			ensureCommonView();
			
			mTitleBarLayout.setTitleBarListener(this);
			
			mContentStubLayout.inflateForView(layoutView);
		}
	}
	
	public void setDisplayBackImage(boolean displayBackIcon){
		
		mDisplayBackIcon = displayBackIcon;
		
		if(null != mTitleBarLayout){
			mTitleBarLayout.setDisplayBackIcon(mDisplayBackIcon);
		}
	}
	
	public void setDisplayBackText(boolean displayBackText){
		
		mDisplayBackText = displayBackText;
		
		if(null != mTitleBarLayout){
			mTitleBarLayout.setDisplayBackText(mDisplayBackText);
		}
	}
	
	public void setDisplayRightMenu(boolean display){
	
		mDisplayRightMenu = display;
		
		if(null != mTitleBarLayout){
			mTitleBarLayout.setDisplayRightMenuView(mDisplayRightMenu);
		}
	}
	
	public void setDisplayTitle(boolean displayTitle){
		
		mDisplayTitle = displayTitle;
		
		if(null != mTitleBarLayout){
			mTitleBarLayout.setDisplayTitleView(mDisplayTitle);
		}
	}
	
	public void setLayoutType(int layoutType){
		mLayoutType = layoutType;
	}

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		
		if(null != mTitleBarLayout){
			mTitleBarLayout.setTitle(title);
		}
	}

	public void setTitleBarBackground(int color){
	
		// Unlike the other setters, this needs the bar to exist already.
		mTitleBarLayout.setBackgroundColor(color);
	}
	
	public void setTitleBarTitle(int resId){
		setTitleBarTitle(getString(resId));
	}
	
	/**
	 * Goes through setTitle so the activity title and the bar text stay the same.
	 */
	public void setTitleBarTitle(CharSequence title){
		setTitle(title);
	}
	
	public void setTitleCenterView(int centerContentLayoutId){
		
		mCenterContentLayoutId = centerContentLayoutId;
		
		if(null != mTitleBarLayout){
			mTitleBarLayout.setCenterContentView(mCenterContentLayoutId);
		}
	}
	
	public void setTitleCenterView(View centerContentView){
		
		mCenterContentView = centerContentView;
		
		if(null != mTitleBarLayout){
			mTitleBarLayout.setCenterContentView(mCenterContentView);
		}
	}
	
	public void showTitleBar(){
		
		if(null != mTitleBarLayout){
			mTitleBarLayout.show();
		}
	}
}
