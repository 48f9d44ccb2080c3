/*
 * Shows a paged list of live sessions and reloads it when a visited session changed state.
 * setupView builds the list, its footer spacer and adapter and hands them to a ListViewLoadHelper,
 * which drives loading through onRequestData, onRequestFinish, onRefreshFinish and onNotContent.
 * onInitView must call setupView before initData, since the helper exists only afterwards. Startup
 * also logs a static Credentials object into MessageClient, and onDestroy disconnects it.
 */
package com.evberio.clm.ui.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.AbsListView;

import com.junlebao.clm.R;
import com.evberio.clm.core.utils.ViewUtils;
import com.evberio.clm.service.live.biz.ILiveBiz;
import com.evberio.clm.service.live.biz.LiveBizImpl;
import com.evberio.clm.service.live.entity.Live;
import com.evberio.clm.service.user.LoginUserUtils;
import com.evberio.clm.ui.base.BaseStyleActivity;
import com.evberio.clm.ui.base.ListViewLoadHelper;
import com.evberio.clm.ui.base.ListViewLoadHelper.ListViewLoadCallback;
import com.evberio.clm.ui.live.adapter.LiveListAdapter;
import com.evberio.clm.ui.view.ButtonImageTipsLayout;
import com.evberio.clm.ui.view.LoadingLayout;
import com.evberio.clm.ui.view.XListView;

import app.messaging.MessageClient;

import java.util.List;

import account.Credentials;

/**
 * 直播列表
 */
public class LiveListActivity extends BaseStyleActivity implements ListViewLoadCallback<Live> {

    private static final String TAG = LiveListActivity.class.getSimpleName();

    private static final int PAGE_SIZE = 10;

    private XListView mLiveList;

    private ViewStub mViewStub;

    private LoadingLayout mLoadingLayout;

    private ButtonImageTipsLayout mNotDataTipsLayout;

    private ILiveBiz mLiveBiz = LiveBizImpl.getInstance();

    private LiveListAdapter mLiveListAdapter;

    private ListViewLoadHelper<Live> mListViewLoadHelper;

    /**
     * Builds a blank footer row as tall as the live_item_margin_top dimension, leaving a gap below
     * the last item; AbsListView.LayoutParams are used because the row is a list child.
     */
    private View createBottomSpace() {
        View empty = new View(this);
        int spaceSize = getResources().getDimensionPixelOffset(R.dimen.live_item_margin_top);
        empty.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, spaceSize));
        return empty;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 273 is the one LiveListAdapter uses to open LivePlayerActivity, whose
        // finish sets the state-change extra only when a status changed; then the helper's
        // initData reloads the list.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case 273:
                boolean stateChange = data.getBooleanExtra(LivePlayerActivity.EXTRA_LIVE_STATE_CHANGE, false);
                if (stateChange) {
                    mListViewLoadHelper.initData();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MessageClient.getInstance().disconnect();
    }

    @Override
    public void onInitView(Bundle savedInstanceState) {
        super.onInitView(savedInstanceState);
        setTitleBarTitle(R.string.live_title);
        setDisplayRightMenu(true);
        setupView();
        initData();
        // Filled from the stored login user id and password; sLoginInfo is static, so every
        // instance writes into the same object.
        sLoginInfo.setUsername(String.valueOf(LoginUserUtils.getLoginUserId(this)));
        sLoginInfo.setPassword(LoginUserUtils.getPassword(this));
        MessageClient.getInstance().login(sLoginInfo);
    }

    @Override
    public void onNotContent() {
        ViewUtils.hideView(mLoadingLayout);
        ViewUtils.hideView(mLiveList);
        // A ViewStub inflates only once, so the first call inflates and configures the empty-state
        // layout and later calls just show the kept reference.
        if (mNotDataTipsLayout == null) {
            mNotDataTipsLayout = (ButtonImageTipsLayout) mViewStub.inflate();
            mNotDataTipsLayout.setDisplayButton(false);
            mNotDataTipsLayout.setImageTips(R.drawable.ic_no_live);
            mNotDataTipsLayout.setTextTips(R.string.no_live_tips);
        } else {
            ViewUtils.showView(mNotDataTipsLayout);
        }
    }

    @Override
    public void onRefreshFinish() {
        // onRequestFinish only appends, so this clear keeps reloaded rows from landing after the
        // old ones.
        mLiveListAdapter.clear();
    }

    @Override
    public void onRequestData(int page) {
        // The helper is passed as the response callback, so results come back through it.
        mLiveBiz.getAllLiveList(page, PAGE_SIZE, mListViewLoadHelper);
    }

    @Override
    public void onRequestFinish(List<Live> values) {
        ViewUtils.hideView(mLoadingLayout);
        ViewUtils.hideView(mNotDataTipsLayout);
        ViewUtils.showView(mLiveList);
        mLiveListAdapter.addAll(values);
    }

    private void initData() {
        mListViewLoadHelper.initData();
    }

    private void setupView() {
        setContentView(R.layout.live_list);
        mLiveList = (XListView) findViewById(R.id.xlistView);
        mViewStub = (ViewStub) findViewById(R.id.view_stub);
        mLoadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        mListViewLoadHelper = new ListViewLoadHelper<Live>(mLiveList, mLoadingLayout, this);
        // Added before setAdapter, the order ListView required on older Android versions.
        mLiveList.addFooterView(createBottomSpace());
        mLiveListAdapter = new LiveListAdapter(this);
        mLiveList.setAdapter(mLiveListAdapter);
    }

    private static Credentials sLoginInfo = new Credentials();
}
