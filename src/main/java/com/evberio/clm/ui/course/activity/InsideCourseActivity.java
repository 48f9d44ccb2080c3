package com.evberio.clm.ui.course.activity;

import android.view.View;
import android.app.Dialog;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.junlebao.clm.R;
import com.evberio.clm.service.resource.biz.CourseBiz;
import com.evberio.clm.service.resource.biz.CourseBizImpl;
import com.evberio.clm.service.resource.entity.CourseBean;
import com.evberio.clm.ui.base.BaseXListActivity;
import com.evberio.clm.ui.course.adapter.CourseAdapter;
import com.evberio.clm.ui.util.DialogUtil;

import java.util.ArrayList;
import java.util.List;

public class InsideCourseActivity extends BaseXListActivity {

    private CourseBiz courseBiz;

    Dialog mLoadingDialog;

    CourseAdapter mAdapter;

    List<CourseBean> mCourseArr;

    int mPageNo = 1;

    @Override
    public void initData() {
        courseBiz = CourseBizImpl.getInstance();
        mCourseArr = new ArrayList<CourseBean>();
        mLoadingDialog.show();
        getInsideCourseList(1);
    }

    @Override
    public void initView() {
        super.initView();
        setTitleBarTitle(R.string.inside_course);
        mXListView.setPullLoadEnable(false);
        findViewById(R.id.loading_layout).setVisibility(View.GONE);
        mLoadingDialog = DialogUtil.createLoadingDialog(this);
    }

    private void getInsideCourseList(int pageNo) {
        courseBiz.getInsideCourseList(pageNo, 10, -1L, "N", false,
                new InsideCourseActivity$1(this, pageNo));
    }

    @Override
    public BaseAdapter initAdapter() {
        mAdapter = new CourseAdapter(this, mCourseArr);
        return mAdapter;
    }
    @Override
    public AdapterView.OnItemClickListener initOnItemCLickListener() {
        return new InsideCourseActivity$2(this);
    }

    @Override
    public int inflateLayout() {
        return R.layout.common_xlist_layout;
    }

    @Override
    public void onRefresh() {
        getInsideCourseList(1);
    }

    @Override
    public void onLoadMore() {
        getInsideCourseList(mPageNo);
    }

}
