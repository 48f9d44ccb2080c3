/*
 * Base list fragment that pages data into an XListView with pull-to-refresh and load-more.
 * onViewCreated wires the list and adapter and asks for page 1 through onLoadData, which
 * subclasses override to start a request; the request's onSuccess or onFailure then updates the
 * list according to the current mode. mMode records whether the load is the first one, a refresh
 * or a further page, mPageNo holds the next page to request, and mLoading keeps a second request
 * from starting while one is running.
 */
package com.evberio.clm.ui.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.junlebao.clm.R;
import com.evberio.clm.listener.ListViewHeaderClick;
import com.evberio.clm.service.protocol.PageResponse;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.converter.PageConverter;
import com.evberio.clm.ui.util.ToastUtil;
import com.evberio.clm.ui.view.LoadingLayout;
import com.evberio.clm.ui.view.XListView;

/**
 * 封装基础下拉刷新 
 * 
 *
 */
public abstract class BaseListFragment<T> extends Fragment implements ListViewHeaderClick.OnListItemClick, PageConverter.PageResponseCallback<T>, XListView.IXListViewListener {

	public static final int INIT_DATA = 0;
	public static final int UP_PULL = 1;
	public static final int DOWN_PULL = 2;

	private CommonAdapter<T> mCommonAdapter;
	protected Activity mActivity;
	/** 刷新模式 */
	private int mMode = INIT_DATA;
	/** 返回结果对象 */
	private PageResponse<T> mPageResponse;
	private LoadingLayout mLoadingLayout;
	/**
	 * Starts true, so refresh and load-more gestures are ignored until the first response clears
	 * it in onSuccess or onFailure.
	 */
	private boolean mLoading = true;
	private int mPageNo = 1;
    /** 总页数 */
    private int mTotalPages = -1;
	private XListView mListView;
	private ListViewHeaderClick mListViewHeaderClick;
	
	private void bindListener() {
		mListView.setXListViewListener(this);
		mListViewHeaderClick = new ListViewHeaderClick(mListView);
        mListViewHeaderClick.setOnListItemClick(this);
	}

    /**
     * Applies the current mode to the list and page counter; a false result tells the caller to
     * stop, as for an empty first page, which leaves the no-content tip showing.
     */
    private boolean executeMode() {
        boolean reExec = true;
        mTotalPages = mPageResponse.getTotalPages();
        // 刷新模式
        switch (mMode) {
        // 初次加载
        case INIT_DATA:
            mListView.setPullRefreshEnable(true);
            if (mPageResponse.getResult() == null || mPageResponse.getResult().isEmpty()) {
                // 视图容器
                mLoadingLayout.setTipsText(R.string.no_content);
                mLoadingLayout.setDisplayImage(true);
                mListView.setPullLoadEnable(false);
                reExec = false;
            } else {
                // Page 1 has just been shown, so the next page to request is 2.
                mPageNo = 2;
            }
            break;
        case UP_PULL:
            // The page just loaded was mPageNo, so it advances by one; with 3 total pages, loading
            // page 3 moves it to 4.
            mListView.stopLoadMore();
            // 底部刷新
            mPageNo++;
            break;
        // 头部刷新
        case DOWN_PULL:
            mListView.setPullLoadEnable(true);
            mListView.stopRefresh();
            // A refresh reloads from page 1, so old rows are dropped before the new ones are added
            // and the next page becomes 2.
            mCommonAdapter.clear();
            mPageNo = 2;
            break;
        default:
            reExec = false;
            break;
        }
        return reExec;
    }

	private boolean isLoadDataing() {
		// Test-and-set: returns true if a load is running, otherwise marks one as running and
		// returns false so the caller may start it.
		boolean loading = true;
		if (!mLoading) {
			mLoading = true;
			loading = false;
		}
		return loading;
	}

	private void onLoadFail() {
		ToastUtil.showCustomToast(mActivity, R.string.network_error_tips);
		if (mMode == DOWN_PULL || mMode == UP_PULL) {
			mListView.stopLoadMore();
			mListView.stopRefresh();
		} else if (mMode == INIT_DATA) {
			// 显示加载错误视图
			showFailStatus();
			// 设置container下拉事件
			mListView.setPullRefreshEnable(true);
		}
	}

	private void onLoadSuccess(PageResponse<T> pageResponse) {
		mPageResponse = pageResponse;
		if (mPageResponse != null) {
			boolean reExec = executeMode();
			if (!reExec) {
				return;
			}
			if (mPageNo > mTotalPages) {
                // 如果是下拉加载 没有更多的页数就禁用加载事件
                // 如果是顶部刷新 就结束刷新 然后禁用加载事件
                mListView.setPullLoadEnable(false);
            } else {
                // 反之启用加载事件
                mListView.setPullLoadEnable(true);
            }
			// http服务返回容器
			mLoadingLayout.setVisibility(View.GONE);
			mCommonAdapter.addAll(mPageResponse.getResult());
		} else {
			mListView.stopLoadMore();
			mListView.stopRefresh();
		}
	}

	private void setupAdapter() {
		if (mCommonAdapter == null) {
			mCommonAdapter = getAdapter();
		}
		mListView.setAdapter(mCommonAdapter);
	}

	private void showFailStatus() {
		mLoadingLayout.setDisplayImage(true);
		mLoadingLayout.setTipsText(R.string.load_data_fail);
	}

	/**
	 * 
	 * getAdapter:(列表使用的适配器). <br/>
	 * 
	 * @return
	 */
	protected abstract CommonAdapter<T> getAdapter();

	public LoadingLayout getLoadingLayout() {
		return mLoadingLayout;
	}

	public XListView getPullListView() {
		return mListView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.clm_fragment_list, container, false);
	}

	@Override
	public void onFailure(int statusCode, String errMsg) {
		// Clearing the flag first lets the user retry by pulling again.
		mLoading = false;
		ToastUtil.showCustomToast(mActivity, errMsg);
		// In paging modes only the pull animations stop and existing rows stay; on the first load
		// the failure tip shows and pull-to-refresh is enabled so the user can retry.
		if (mMode == DOWN_PULL || mMode == UP_PULL) {
			mListView.stopLoadMore();
			mListView.stopRefresh();
		} else if (mMode == INIT_DATA) {
			// 显示加载错误视图
			showFailStatus();
			// 设置container下拉事件
			mListView.setPullRefreshEnable(true);
		}
	}

	@Override
	public void onFooter() {
		if (!isLoadDataing()) {
			mMode = UP_PULL;
			onLoadData(mPageNo);
		}
	}

	@Override
	public void onHeader() {

	}

	/**
	 * 
	 * onLoadData:(加载数据). <br/>
	 * @param pageNum
	 */
	public void onLoadData(int pageNum) {

	}

	@Override
	public void onLoadMore() {
		if (!isLoadDataing()) {
			mMode = UP_PULL;
			onLoadData(mPageNo);
		}
	}

	@Override
	public void onRefresh() {
		if (!isLoadDataing()) {
			mMode = DOWN_PULL;
			// A refresh always asks for page 1; executeMode later clears the adapter in DOWN_PULL
			// mode.
			onLoadData(1);
		}
	}

	@Override
	public void onRequestFinish() {

	}

	@Override
	public void onSuccess(Response<PageResponse<T>> response) {
		mLoading = false;
		// A null payload only stops the pull animations and leaves mode and page counter as they
		// were.
		mPageResponse = response.getValues();
		if (mPageResponse != null) {
			boolean reExec = executeMode();
			if (!reExec) {
				return;
			}
			// mPageNo is already the next page here; e.g. after page 3 of 3 it is 4, so load-more
			// is disabled.
			if (mPageNo > mTotalPages) {
                // 如果是下拉加载 没有更多的页数就禁用加载事件
                // 如果是顶部刷新 就结束刷新 然后禁用加载事件
                mListView.setPullLoadEnable(false);
            } else {
                // 反之启用加载事件
                mListView.setPullLoadEnable(true);
            }
			// http服务返回容器
			mLoadingLayout.setVisibility(View.GONE);
			mCommonAdapter.addAll(mPageResponse.getResult());
		} else {
			mListView.stopLoadMore();
			mListView.stopRefresh();
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		mListView = (XListView) view.findViewById(R.id.fragment_list);
		mLoadingLayout = (LoadingLayout) view.findViewById(R.id.loading_layout);
		setupAdapter();
		// Both pulls start disabled; executeMode or onFailure enables them once the first load
		// answers.
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(false);
		bindListener();
		// Not guarded by isLoadDataing; mLoading is already true from its initial value.
		onLoadData(1);
	}

    public void setPageNo(int pageNo) {
        mPageNo = pageNo;
    }
}
