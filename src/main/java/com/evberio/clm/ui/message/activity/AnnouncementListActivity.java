/*
 * Shows a paged announcement list. setupView wires an XListView, its adapter and a LoadingLayout
 * into a ListViewLoadHelper and starts the first load, after which the helper calls back into this
 * activity. onRequestData asks the message biz for a page of PAGE_SIZE items, onRefreshFinish
 * empties the adapter, and onRequestFinish appends each delivered page.
 */
package com.evberio.clm.ui.message.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.junlebao.clm.R;
import com.evberio.clm.core.utils.ViewUtils;
import com.evberio.clm.service.message.biz.IMessageBiz;
import com.evberio.clm.service.message.biz.MessageBizImpl;
import com.evberio.clm.service.message.entity.Message;
import com.evberio.clm.ui.base.BaseStyleActivity;
import com.evberio.clm.ui.base.ListViewLoadHelper;
import com.evberio.clm.ui.message.adapter.AnnouncementListAdapter;
import com.evberio.clm.ui.view.LoadingLayout;
import com.evberio.clm.ui.view.XListView;

import java.util.List;

/**
 * 公告列表
 */
public class AnnouncementListActivity extends BaseStyleActivity implements ListViewLoadHelper.ListViewLoadCallback<Message> {

    private static final int PAGE_SIZE = 10;

    private AnnouncementListAdapter mAnnouncementListAdapter;

    private IMessageBiz mMessageBiz = MessageBizImpl.getInstance();

    private ListViewLoadHelper<Message> mListLoadHelper;

    private LoadingLayout mLoadingLayout;

    private XListView mNoticeListView;

    /**
     * A transparent spacer of area_margin height, added as the list footer so the last row does
     * not sit flush with the bottom edge.
     */
    private View createFooterView() {
        View view = new View(this);
        view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelOffset(R.dimen.area_margin)));
        view.setBackgroundColor(Color.TRANSPARENT);
        return view;
    }

    private void setupView() {
        setContentView(R.layout.activity_announcement_list);
        mNoticeListView = (XListView) findViewById(R.id.xlist);
        mLoadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        mAnnouncementListAdapter = new AnnouncementListAdapter(this);
        mNoticeListView.setAdapter(mAnnouncementListAdapter);
        mNoticeListView.addFooterView(createFooterView());
        mListLoadHelper = new ListViewLoadHelper<Message>(mNoticeListView, mLoadingLayout, this);
        // initData comes last because it can start the callbacks below, which use the adapter and
        // helper fields set just above.
        mListLoadHelper.initData();
    }

    @Override
    public void onInitView(Bundle savedInstanceState) {
        super.onInitView(savedInstanceState);
        ViewUtils.setWindowBackgroundColor(this, R.color.gray);
        setTitleBarTitle(R.string.announcement_title);
        setupView();
    }

    @Override
    public void onNotContent() {
    }

    /**
     * Clears all rows; later pages arrive through onRequestFinish as additions to the emptied
     * adapter.
     */
    @Override
    public void onRefreshFinish() {
        mAnnouncementListAdapter.clear();
    }

    @Override
    public void onRequestData(int pageIndex) {
        // mListLoadHelper is passed as the biz callback, so the page result goes back through the
        // helper rather than to this activity directly.
        mMessageBiz.getMessageAnnouncementList(pageIndex, PAGE_SIZE, mListLoadHelper);
    }

    @Override
    public void onRequestFinish(List<Message> data) {
        mAnnouncementListAdapter.addAll(data);
    }
}
