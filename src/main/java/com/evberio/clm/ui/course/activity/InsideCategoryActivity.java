package com.evberio.clm.ui.course.activity;

import android.os.Bundle;

import com.junlebao.clm.R;
import com.evberio.clm.listener.ListViewHeaderClick;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.resource.biz.CourseBiz;
import com.evberio.clm.service.resource.biz.CourseBizImpl;
import com.evberio.clm.service.resource.entity.CategoryBean;
import com.evberio.clm.ui.base.BaseStyleActivity;
import com.evberio.clm.ui.course.adapter.InsideCourseCategoryAdapter;
import com.evberio.clm.ui.dialog.LoadingDialog;
import com.evberio.clm.ui.view.LoadingLayout;
import com.evberio.clm.ui.view.XListView;
import com.evberio.clm.ui.view.XListView.IXListViewListener;

import java.util.List;

public class InsideCategoryActivity extends BaseStyleActivity implements XListView.IXListViewListener {

    private CourseBiz mCourseBiz;

    XListView mInsideCategoryListView;

    LoadingLayout mLoadingLayout;

    InsideCourseCategoryAdapter mInsideCourseCategoryAdapter;

    LoadingDialog mLoadingDialog;

    @Override
    public void onInitView(Bundle savedInstanceState) {
        super.onInitView(savedInstanceState);
        setTitleBarTitle(R.string.inside_course_category_title);
        setupView();
        initData();
    }

    private void setupView() {
        mLoadingDialog = new LoadingDialog(this);
        setContentView(R.layout.inside_course_category_layout);
        mInsideCategoryListView = (XListView) findViewById(R.id.xlist);
        mLoadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        mInsideCategoryListView.setPullLoadEnable(false);
        mLoadingLayout.setLoadStatus(0);
        mInsideCourseCategoryAdapter = new InsideCourseCategoryAdapter(this);
        mInsideCategoryListView.setAdapter(mInsideCourseCategoryAdapter);
        mInsideCategoryListView.setXListViewListener(this);
        new ListViewHeaderClick(mInsideCategoryListView).setOnListItemClick(new InsideCategoryActivity$2(this));

    }

    private void initData() {
        mLoadingDialog.show();
        loadData();

    }

    private void loadData() {
        if (mCourseBiz == null) {
            mCourseBiz = CourseBizImpl.getInstance();
        }
        mCourseBiz.getInsideCourseCategoryList(0L, mResponseCallback);
    }

    private ResponseCallback<List<CategoryBean>> mResponseCallback = new InsideCategoryActivity$1(this);

    @Override
    public void onRefresh() {
        loadData();
    }

    @Override
    public void onLoadMore() {

    }

}
