/*
 * Shows a paged list of tutors in one category and opens a tutor's detail page when a row is
 * tapped. onCreate reads the category ID from the fragment arguments, and only then does
 * onLoadView build the list, the loading layout and a ListViewLoadHelper that gets this fragment
 * as its callback. The helper asks for pages through onRequestData, which requests PAGE_SIZE
 * tutors at a time and passes the helper along to receive the result. onRefreshFinish empties the
 * adapter, onRequestFinish adds a page and shows the list, and onNotContent hides the list and
 * switches the loading layout to another status.
 */
package com.evberio.clm.ui.tutor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.junlebao.clm.R;
import com.evberio.clm.core.utils.ViewUtils;
import com.evberio.clm.listener.ListViewHeaderClick;
import com.evberio.clm.service.tutor.biz.ITutorBiz;
import com.evberio.clm.service.tutor.biz.TutorBizImpl;
import com.evberio.clm.service.tutor.entity.TutorBean;
import com.evberio.clm.ui.base.BaseFragment;
import com.evberio.clm.ui.base.ListViewLoadHelper;
import com.evberio.clm.ui.base.ListViewLoadHelper.ListViewLoadCallback;
import com.evberio.clm.ui.tutor.TutorIntentHelper;
import com.evberio.clm.ui.tutor.adapter.TutorListAdapter;
import com.evberio.clm.ui.view.LoadingLayout;
import com.evberio.clm.ui.view.XListView;

import java.util.List;

public class TutorListFragment extends BaseFragment implements ListViewLoadCallback<TutorBean> {
    private static final int PAGE_SIZE = 10;

    /**
     * Uses the shared ITutorBiz instance from TutorBizImpl for every tutor list request.
     */
    private ITutorBiz mTutorBiz = TutorBizImpl.getInstance();

    private LoadingLayout mLoadingLayout;
    private XListView mTutorListView;
    TutorListAdapter mTutorListAdapter;

    private ListViewLoadHelper<TutorBean> mListLoadHelper;
    /**
     * Stays 0 when the fragment has no arguments.
     */
    private long mCategoryId;

    private void initData() {
        mListLoadHelper.initData();
    }

    private void initEvent() {
        mTutorListView.setOnItemClickListener(new ListViewHeaderClick(mTutorListView) {
            @Override
            public void onProxyItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position that comes through this wrapper is used directly as the adapter
                // index.
                super.onProxyItemClick(parent, view, position, id);
                TutorBean tutorBean = mTutorListAdapter.getItem(position);
                // Only the tutor's id is handed to the detail screen.
                TutorIntentHelper.startTutorDetail(getContext(), tutorBean.id);
            }
        });
    }

    /** *********************************生命周期回调******************************************** **/

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // If the arguments bundle has no "categoryId" key, getLong gives 0.
            mCategoryId = bundle.getLong("categoryId");
        }
    }

    @Override
    public View onLoadView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View rootView = View.inflate(getContext(), R.layout.tutor_list, null);
        mTutorListView = (XListView) rootView.findViewById(R.id.listView);
        mLoadingLayout = (LoadingLayout) rootView.findViewById(R.id.loading_layout);
        // The helper needs both the list and the loading layout, so it must be created after both
        // are found and before initData uses it.
        mListLoadHelper = new ListViewLoadHelper<TutorBean>(mTutorListView, mLoadingLayout, this);
        mTutorListAdapter = new TutorListAdapter(getContext());
        // The adapter is attached before initData, so results that come back can be added to it.
        mTutorListView.setAdapter(mTutorListAdapter);
        initData();
        initEvent();
        return rootView;
    }

    /** *********************************数据回调******************************************** **/

    @Override
    public void onRequestData(int pageIndex) {
        // The helper is passed as the listener for the result. The empty string and "P" are sent
        // unchanged with every page request.
        mTutorBiz.getTutorList(pageIndex, PAGE_SIZE, "", "P" , mCategoryId, mListLoadHelper);
    }

    @Override
    public void onNotContent() {
        ViewUtils.hideView(mTutorListView);
        mLoadingLayout.setLoadStatus(1);
    }

    @Override
    public void onRefreshFinish() {
        // Clears the old rows so that the refreshed data does not stack on top of them.
        mTutorListAdapter.clear();
    }

    @Override
    public void onRequestFinish(List<TutorBean> tutorList) {
        // Adds the page to the rows already there, so later pages extend the list.
        mTutorListAdapter.addAll(tutorList);
        ViewUtils.showView(mTutorListView);
        ViewUtils.hideView(mLoadingLayout);
    }
}
