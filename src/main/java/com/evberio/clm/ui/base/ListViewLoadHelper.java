/*
 * Drives paging for an XListView. It turns pull-to-refresh and load-more gestures into page
 * requests through the callback's onRequestData, then takes the paged reply through
 * PageResponseCallback and updates the list, the loading layout and the next page number. mMode
 * records whether the pending request is a refresh or a load-more, so onSuccess knows how to apply
 * the reply. mLoading gates gesture requests: it starts true, onRequestFinish clears it, and
 * isLoading sets it again when it lets a request through. initData and reLoadData bypass the gate.
 */
package com.evberio.clm.ui.base;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.evberio.clm.core.utils.DateUtil;
import com.evberio.clm.service.protocol.PageResponse;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.converter.PageConverter.PageResponseCallback;
import com.evberio.clm.ui.util.ToastUtil;
import com.evberio.clm.ui.view.LoadingLayout;
import com.evberio.clm.ui.view.XListView;
import com.evberio.clm.ui.view.XListView.IXListViewListener;

import java.util.Date;
import java.util.List;

import util.ActivityUtil;

public class ListViewLoadHelper<T> implements PageResponseCallback<T>, IXListViewListener {
	
	public interface ListViewLoadCallback<T> {
		
		public void onNotContent();
		
		public void onRefreshFinish();
		
		public void onRequestFinish(List<T> list);

		public void onRequestData(int pageNo);
	}
	
	public static final int LOAD_MORE = 1;
	
	public static final int REFRESH = 2;
	
	/**
	 * Shared by every instance and overwritten on each getRefreshTime call.
	 */
	private static Date DATE = new Date();
	
	/**
	 * Starts true, so gestures are ignored until the first request's onRequestFinish.
	 */
	private boolean mLoading = true;
	
	private int mMode = REFRESH;
	
	/**
	 * Next page for load-more. For example, a refresh with items sets it to 2, a load-more then
	 * asks for 2 and on success moves it to 3.
	 */
	private int mPageNo = 1;
	
	private boolean mEnableRefresh = true;
	
	private boolean mEnableMoreLoad = false;
	
	private ListViewLoadCallback<T> mCallback;
	
	private PageResponse<T> mPageResponse;
	
	private XListView mListView;
	
	private LoadingLayout mLoadingView;
	
	private Context mContext;
	
	private IXListViewListener mListViewListener;
	
	public ListViewLoadHelper(XListView listView,LoadingLayout loadLayout,ListViewLoadCallback<T> callback){
		
		mContext = listView.getContext();
		
		mListView = listView;
		
		mLoadingView = loadLayout;
		
		mListView.setPullLoadEnable(mEnableMoreLoad);
		
		mListView.setPullRefreshEnable(mEnableRefresh);
		
		mCallback = callback;
		
		mListView.setXListViewListener(this);
	}
	
	/**
	 * Returns true when the reply should go to the callback: load-more always, refresh only when
	 * page 1 has items. An empty refresh returns false, so onSuccess neither shows the list nor
	 * hides the loading layout.
	 */
	private boolean executeMode(){
		
		boolean bool = true;
		
		switch (mMode) {
		case LOAD_MORE:
			mListView.stopLoadMore();
			// Pull-to-load stays on only while the reply reports another page, whatever
			// mEnableMoreLoad holds.
			mListView.setPullLoadEnable(mPageResponse.hasNext());
			mPageNo++;
			break;
		case REFRESH:
			mListView.setPullRefreshEnable(mEnableRefresh);
			mListView.setPullLoadEnable(mPageResponse.hasNext());
			mListView.stopRefresh();
			
			if(null != mPageResponse.getResult() &&
					!mPageResponse.getResult().isEmpty()){
				
				mListView.setRefreshTime(getRefreshTime());
				
				if(null != mCallback){
					mCallback.onRefreshFinish();
				}
				
				mPageNo = 2;
			
			}else{
				
				setLoadLayoutStatus(1);
				
				if(null != mCallback){
					mCallback.onNotContent();
				}
				
				bool = false;
			}
			break;
		default:
			bool = false;
			break;
		}
		return bool;
	}
	
	public static String getRefreshTime() {
		DATE.setTime(System.currentTimeMillis());
		return DateUtil.parseDate(DateUtil.sdf.format(DATE));
	}
	
	private void hideLoadLayout(){
		if(null != mLoadingView){
			mLoadingView.hide();
		}
	}
	
	/**
	 * Returns true while a request is pending. Otherwise it claims the gate and returns false, and
	 * the caller must then send a request.
	 */
	private boolean isLoading(){
		
		boolean bool = true;
		
		if(!mLoading){
			
			mLoading = true;
			
			bool = false;
		}
		
		return bool;
	}
	
	private void setLoadLayoutStatus(int status){
		
		if(null != mLoadingView){
			mLoadingView.setLoadStatus(status);
		}
	}
	
	public PageResponse<T> getPageResult(){
		return mPageResponse;
	}

	public void initData(){
		
		mMode = REFRESH;
		
		// Does not touch mLoading, so it sends page 1 even while the gate is closed.
		setLoadLayoutStatus(0);
		
		if(null != mCallback){
			mCallback.onRequestData(1);
		}
	}

	@Override
	public void onFailure(int statusCode, String error) {
		
		// The list view's context must be an Activity, or this cast throws ClassCastException.
		if(!ActivityUtil.isActivityFinished((Activity) mContext)){
			
			ToastUtil.showCustomToast(mContext, error);
			
			mListView.stopLoadMore();
			
			mListView.stopRefresh();
			
			// The list view must already have an adapter. An empty adapter hides the list and
			// gives the loading layout status 3.
			if(mListView.getAdapter().isEmpty()){
				
				mListView.setVisibility(View.GONE);
				
				setLoadLayoutStatus(3);
				
			}else{
				
				hideLoadLayout();
				
				mListView.setVisibility(View.VISIBLE);
			}
		}
	}
	
	@Override
	public void onLoadMore() {
		// The outer listener is told first, even when the gate then drops the request.
		if(null != mListViewListener){
			mListViewListener.onLoadMore();
		}
		if(!isLoading()){
			
			mMode = LOAD_MORE;
			
			if(null != mCallback){
				mCallback.onRequestData(mPageNo);
			}
		}
	}

	@Override
	public void onRefresh() {
		if(null != mListViewListener){
			mListViewListener.onRefresh();
		}
		if(!isLoading()){
			
			mMode = REFRESH;
			
			if(null != mCallback){
				mCallback.onRequestData(1);
			}
		}
	}
	
	@Override
	public void onRequestFinish() {
		
		if(!ActivityUtil.isActivityFinished((Activity) mContext)){
			
			// If the activity has finished, the gate stays closed.
			mLoading = false;
		}
		
	}

	@Override
	public void onSuccess(Response<PageResponse<T>> response) {
		
		if(!ActivityUtil.isActivityFinished((Activity) mContext)){
			
			// Null values only stop both indicators and leave the mode and page number unchanged.
			mPageResponse = response.getValues();
			
			if(null != mPageResponse){
				
				if(executeMode()){
					
					if(null != mCallback){
						mCallback.onRequestFinish(mPageResponse.getResult());
					}
					
					mListView.setVisibility(View.VISIBLE);
					
					hideLoadLayout();
				}
				
			}else{
				
				mListView.stopLoadMore();
				
				mListView.stopRefresh();
			}
		}
	}
	
	
	public void reLoadData(){
		
		mMode = REFRESH;
		
		if(null != mCallback){
			mCallback.onRequestData(1);
		}
	}
	
	public void setEnableMoreLoad(boolean enable){
		
		mEnableMoreLoad = enable;
		
		mListView.setPullLoadEnable(mEnableMoreLoad);
	}
	
	public void setEnableRefresh(boolean enable){
		
		mEnableRefresh = enable;
		
		mListView.setPullRefreshEnable(mEnableRefresh);
	}
	
	public void setXListViewListener(IXListViewListener xListViewListener){
		mListViewListener = xListViewListener;
	}
}
