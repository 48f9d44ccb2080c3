/*
 * Tracks the scroll state of one list by installing itself as that list's scroll listener.
 * checkScrollIdleState reports idle until the first state change arrives.
 */
package com.evberio.clm.ui.download;

import android.widget.AbsListView;

/**
 * 记录列表的滚动状态，用于判断列表是否处于空闲状态
 */
public final class DownloadScrollHelpers implements AbsListView.OnScrollListener {

    private int mScrollState = SCROLL_STATE_IDLE;

    public DownloadScrollHelpers(AbsListView listView) {
        // Replaces any scroll listener already set on the list.
        listView.setOnScrollListener(this);
    }

    /**
     * @return true - 空闲状态, false - 非空闲
     */
    public final boolean checkScrollIdleState() {
        return (mScrollState == SCROLL_STATE_IDLE);
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        mScrollState = scrollState;
    }
}
