/*
 * Fragment base that builds an XListView screen in onLoadView: inflate the layout, find the list,
 * attach listeners, then prepare data and adapter. A loading overlay held in a ViewStub is
 * inflated by initLoadingView on request, and setViewOnloading switches it between loading,
 * no-content, hidden and network-error states by an int code.
 */
package com.evberio.clm.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.junlebao.clm.R;
import com.evberio.clm.ui.view.LoadingLayout;
import com.evberio.clm.ui.view.XListView;

/**
 * 功能:封装的 xlist frgment的基类
 * 
 *
 */
@SuppressWarnings("NullableProblems")
public abstract class BaseXListFragment extends BaseFragment implements XListView.IXListViewListener {

	public XListView mXListView;
	public LoadingLayout mLoadingView;

    private void initDatas() {
		initData();
		// initData runs first so initAdapter can use the data it prepared.
		mXListView.setAdapter(initAdapter());
	}

	/**
	 * 填充布局
	 */
	public abstract int inflateLayout();

	/**
	 * 初始化adapter
	 */
	public abstract BaseAdapter initAdapter();

	/**
	 * 初始化数据
	 */
	public abstract void initData();

	public void initEvent() {
		mXListView.setOnItemClickListener(initOnItemCLickListener());
		mXListView.setXListViewListener(this);
	}

	public void initLoadingView(View parent){
		// A stub can be inflated once, so the overlay is kept and reused; if the stub is absent
		// the overlay stays null and state changes are ignored.
		if(mLoadingView==null){
			ViewStub viewStub = (ViewStub) parent.findViewById(R.id.loading_layout);
			if(viewStub!=null){
				mLoadingView = (LoadingLayout) viewStub.inflate();
			}
		}
		setViewOnloading(0);
	}
	
	/**
	 * 设置加载状态：0 加载中，1 无内容，2 正常，3 网络错误
	 * @param type
	 */
	public void setViewOnloading(int type){
		// Codes other than 0 to 3 change nothing.
		if(mLoadingView!=null){
			switch (type) {
			case 1:
				mLoadingView.setVisibility(View.VISIBLE);
				mLoadingView.setTipsText(R.string.no_content);
				mLoadingView.setTipsDrawable(R.drawable.no_content_bg);
				mLoadingView.setDisplayImage(true);
				mLoadingView.setDisplayTextView(true);
				break;
			case 0:
				mLoadingView.setVisibility(View.VISIBLE);
				mLoadingView.setTipsText(R.string.loading_tips);
				mLoadingView.setDisplayImage(false);
				mLoadingView.setDisplayTextView(true);
				break;
			case 2:
				mLoadingView.setVisibility(View.GONE);
				break;
			case 3:
				mLoadingView.setVisibility(View.VISIBLE);
				mLoadingView.setTipsText(R.string.no_network_tips);
				mLoadingView.setTipsDrawable(R.drawable.no_content_bg);
				mLoadingView.setDisplayImage(true);
				mLoadingView.setDisplayTextView(true);
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * 初始化点击事件监听
	 */
	public abstract AdapterView.OnItemClickListener initOnItemCLickListener();

	/**
	 * 初始化视图资源
	 */
	public void initView(View parent) {
		mXListView = (XListView) parent.findViewById(R.id.xlist);
	}

	@Override
	public abstract void onLoadMore();

	@Override
	public View onLoadView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflating with a null root ignores the layout root's own layout params; initLoadingView
		// is not called here, so subclasses call it for the overlay.
		View parent = inflater.inflate(inflateLayout(), null);
		if (parent != null) {
			initView(parent);
			initEvent();
			initDatas();
		}
		return parent;
	}

	@Override
	public abstract void onRefresh();

}
