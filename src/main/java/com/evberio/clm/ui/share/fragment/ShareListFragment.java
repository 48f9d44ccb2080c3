/*
 * Shows a paged list of share records for one share type, either sent or received, which is passed
 * in through the fragment arguments. onLoadView finds the views, then initData builds the adapter
 * and a ListViewLoadHelper that uses this fragment as its callback. onRequestData forwards each
 * page request to the share business object and passes the helper along to receive the result.
 * onRequestFinish swaps the loading layout for the content, updates a header showing the total
 * count and appends the rows, while onRefreshFinish clears the old rows first.
 */
package com.evberio.clm.ui.share.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.junlebao.clm.R;
import com.evberio.clm.core.utils.SpannedUtils;
import com.evberio.clm.core.utils.StringUtil;
import com.evberio.clm.core.utils.ViewUtils;
import com.evberio.clm.service.share.biz.IShareBiz;
import com.evberio.clm.service.share.biz.ShareBizImpl;
import com.evberio.clm.service.share.entity.ShareBean;
import com.evberio.clm.ui.base.BaseFragment;
import com.evberio.clm.ui.base.ListViewLoadHelper;
import com.evberio.clm.ui.base.ListViewLoadHelper.ListViewLoadCallback;
import com.evberio.clm.ui.share.adapter.ShareAdapter;
import com.evberio.clm.ui.view.LoadingLayout;
import com.evberio.clm.ui.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class ShareListFragment extends BaseFragment implements ListViewLoadCallback<ShareBean> {

    /**
     * Number of records asked for in each page request.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Colour given to the count number inside the header text.
     */
    private static final String SHARE_COUNT_COLOR = "#333333";
    private static final String KEY_SHARE_TYPE = "shareType";
    /**
     * Only this value and SHARE_TYPE_RECEIVE give mShareCountTitle a value in initData.
     */
    public static final int SHARE_TYPE_SEND = 0;
    public static final int SHARE_TYPE_RECEIVE = 1;
    private XListView mListView;
    private LoadingLayout mLoadingLayout;
    private RelativeLayout rl_content;
    private ShareAdapter mAdapter;
    private IShareBiz mShareBiz;
    private ListViewLoadHelper<ShareBean> mListViewLoadHelper;
    private String mShareCountTitle;
    private View mShareCountHeaderView;
    private TextView mShareCountView;

    /**
     * Set from the arguments in initData; it chooses the header text, the adapter mode and the
     * type sent with each request.
     */
    private int mShareType;

    private void getShareList(int page) {
        // The helper is passed as the result receiver, so returned pages come back through this
        // fragment's callbacks.
        mShareBiz.getShareList(page, PAGE_SIZE, mShareType , mListViewLoadHelper);
    }

    private void initArguments() {
        // Expects the Bundle built by newInstance; if the key is missing, getInt returns 0, which
        // is SHARE_TYPE_SEND.
        mShareType = getArguments().getInt(KEY_SHARE_TYPE);
    }

    private void initData() {
        initArguments();
        if(mShareType == SHARE_TYPE_RECEIVE) {
            // The "%s" placeholder is wrapped in coloured HTML, so the title stays a format string
            // that onRequestFinish fills with the total count.
            mShareCountTitle = getResources().getString(R.string.received_share_count, SpannedUtils.convertHtmStringNoPrefixSuffix(SHARE_COUNT_COLOR, "%s"));
        }else if(mShareType == SHARE_TYPE_SEND){
            mShareCountTitle = getResources().getString(R.string.send_share_count, SpannedUtils.convertHtmStringNoPrefixSuffix(SHARE_COUNT_COLOR, "%s"));
        }

        mShareBiz = ShareBizImpl.getInstance();
        mAdapter = new ShareAdapter(getActivity(), mShareType, new ArrayList<ShareBean>());
        // Needs mListView from initView, which is why onLoadView calls initView before initData.
        mListView.setAdapter(mAdapter);
        // The helper is built after the adapter is attached, because its callbacks add to and
        // clear that adapter.
        mListViewLoadHelper = new ListViewLoadHelper<>(mListView, mLoadingLayout, this);
        mListViewLoadHelper.initData();
    }

    private void initHeaderView() {
        // Inflated with no parent because it is only attached later, as a list header.
        mShareCountHeaderView = LayoutInflater.from(getContext()).inflate(R.layout.share_item_count_layout, null);
        mShareCountView = (TextView) mShareCountHeaderView.findViewById(R.id.tv_share_count);
    }

    private void initView(View view) {
        mListView = (XListView) view.findViewById(R.id.list);
        mLoadingLayout = (LoadingLayout) view.findViewById(R.id.load_layout);
        rl_content = (RelativeLayout) view.findViewById(R.id.rl_content);
    }

    public static ShareListFragment newInstance(int shareType) {
        ShareListFragment instance = new ShareListFragment();
        Bundle arguments = new Bundle();
        arguments.putInt(KEY_SHARE_TYPE, shareType);
        instance.setArguments(arguments);
        return instance;
    }

    @Override
    public View onLoadView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.share_list, null);
        initView(contentView);
        // Must run after initView, because initData uses mListView and mLoadingLayout.
        initData();
        return contentView;
    }

    @Override
    public void onNotContent() {
        // With no records, the loading layout takes the place of the list content.
        ViewUtils.showView(mLoadingLayout);
        ViewUtils.hideView(rl_content);
    }

    @Override
    public void onRefreshFinish() {
        // Empties the list so that rows from a refresh replace the old ones instead of being added
        // after them.
        mAdapter.clear();
    }

    @Override
    public void onRequestData(int page) {
        getShareList(page);
    }

    @Override
    public void onRequestFinish(List<ShareBean> list) {
        ViewUtils.hideView(mLoadingLayout);
        ViewUtils.showView(rl_content);
        // Uses the server's total from the helper's page result, not the size of this page; for
        // example 45 records loaded 20 at a time still shows 45.
        int totalCount = mListViewLoadHelper.getPageResult().getTotalCount();
        if(totalCount > 0) {
            // The header is built and attached only on the first non-empty result; later results
            // update its text and show it again.
            if (mShareCountHeaderView == null) {
                initHeaderView();
                mListView.addHeaderView(mShareCountHeaderView);
            }
            ViewUtils.showView(mShareCountHeaderView);
            mShareCountView.setText(Html.fromHtml(StringUtil.format(mShareCountTitle, totalCount)));
        } else {
            ViewUtils.hideView(mShareCountHeaderView);
        }
        // Rows are appended, so later pages extend the list.
        mAdapter.addAll(list);
    }
}
