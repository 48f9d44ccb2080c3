/*
 * Activity base that builds an XListView screen in a fixed order inside onInitView: set the
 * layout, find the list, attach listeners, then prepare data and adapter.
 */
package com.evberio.clm.ui.base;

import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.junlebao.clm.R;
import com.evberio.clm.ui.view.XListView;

/**
 * XList基础的activity
 */
public abstract class BaseXListActivity extends BaseStyleActivity implements XListView.IXListViewListener {

    public XListView mXListView;

    private void initDatas() {
        initData();
        // initData runs before initAdapter, so the adapter can be built from data it prepared.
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
        mXListView.setXListViewListener(this);
        mXListView.setOnItemClickListener(initOnItemCLickListener());
    }

    /**
     * 初始化点击事件监听
     */
    public abstract AdapterView.OnItemClickListener initOnItemCLickListener();

    /**
     * 初始化视图资源
     */
    public void initView() {
        // The layout from inflateLayout must contain a view with id xlist, or initEvent fails on a
        // null list.
        mXListView = (XListView) findViewById(R.id.xlist);
    }

    @Override
    public void onInitView(Bundle savedInstanceState) {
        super.onInitView(savedInstanceState);
        setContentView(inflateLayout());
        initView();
        initEvent();
        initDatas();
    }

    @Override
    public abstract void onLoadMore();

    @Override
    public abstract void onRefresh();

}
