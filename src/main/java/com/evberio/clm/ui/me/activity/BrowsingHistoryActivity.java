/*
 * Shows the logged-in user's course browsing history in a list and opens a course's detail page
 * when an entry is tapped. onInitView builds the views and then sends a single request through
 * UserBiz, with the activity itself as the callback. onSuccess or onFailure then switches the
 * LoadingLayout state and, when entries came back, fills the adapter. Pull-to-load and
 * pull-to-refresh are both turned off, so this one request is the only load the screen makes.
 */
package com.evberio.clm.ui.me.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.junlebao.clm.R;
import com.evberio.clm.listener.ListViewHeaderClick;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.user.biz.UserBiz;
import com.evberio.clm.service.user.biz.UserBizImpl;
import com.evberio.clm.service.user.entity.HistoryBean;
import com.evberio.clm.ui.base.BaseStyleActivity;
import com.evberio.clm.ui.me.adapter.BrowsingHistoryAdapter;
import com.evberio.clm.ui.view.LoadingLayout;
import com.evberio.clm.ui.view.XListView;

import app.navigation.CourseNavigator;

import java.util.List;

/**
 * 说明: 浏览历史
 */
public class BrowsingHistoryActivity extends BaseStyleActivity implements ResponseCallback<List<HistoryBean>> {


    private XListView mHistoryListView;
    private LoadingLayout mLoadingLayout;
    /**
     * Package-private; the anonymous click listener reads entries from it by position.
     */
    BrowsingHistoryAdapter mHistoryAdapter;


    private UserBiz mUserBiz;


    @Override
    public void onInitView(Bundle savedInstanceState) {
        super.onInitView(savedInstanceState);
        setTitleBarTitle(R.string.my_footmark);
        mUserBiz = UserBizImpl.getInstance();
        // setupView must run before loadData, because the callbacks write into mLoadingLayout and
        // mHistoryAdapter, which only exist after setupView.
        setupView();
        loadData();
    }

    private void setupView() {
        setContentView(R.layout.browsing_history_list);
        mLoadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        mHistoryListView = (XListView) findViewById(R.id.xlist);
        mHistoryAdapter = new BrowsingHistoryAdapter(this);
        mHistoryListView.setAdapter(mHistoryAdapter);
        mHistoryListView.setPullLoadEnable(false);
        mHistoryListView.setPullRefreshEnable(false);
        // The loading layout starts in state 0 before any request is sent; the callbacks later
        // move it to 1, 2 or 3.
        mLoadingLayout.setLoadStatus(0);
        mHistoryListView.setOnItemClickListener(new ListViewHeaderClick(mHistoryListView){
            @Override
            public void onProxyItemClick(AdapterView<?> parent, View view, int position, long id) {
                super.onProxyItemClick(parent, view, position, id);
                // The entry is looked up by the position the listener passes in; a null entry is
                // ignored and nothing opens.
                HistoryBean historyBean = (HistoryBean) mHistoryAdapter.getItem(position);
                if (historyBean != null) {
                    CourseNavigator.startCourseDetailIfAvailable(BrowsingHistoryActivity.this, historyBean.getCourseStatus(), historyBean.getResourceId(), historyBean.getOriginType());
                }
            }
        });
    }

    private void loadData() {
        mUserBiz.getMyCourseBrowsingHistory(this);
    }

    @Override
    public void onFailure(int errorCode, String message) {
        mLoadingLayout.setLoadStatus(3);
    }

    @Override
    public void onRequestFinish() {

    }

    @Override
    public void onSuccess(Response<List<HistoryBean>> response) {
        List<HistoryBean> historyBeans = response.getValues();
        // A null or empty list sets state 1 and leaves the adapter untouched; otherwise state 2 is
        // set, the entries are appended and notifyDataSetChanged redraws the list.
        if (historyBeans == null || historyBeans.isEmpty()) {
            mLoadingLayout.setLoadStatus(1);
        } else {
            mLoadingLayout.setLoadStatus(2);
            mHistoryAdapter.addAll(historyBeans);
            mHistoryAdapter.notifyDataSetChanged();
        }
    }
}
