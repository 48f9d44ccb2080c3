/*
 * Lists all course categories and opens a category's detail screen when a grid item is tapped.
 * onCreate runs initView, then initData, then initEvent, and that order is required: initData
 * needs the list view from initView, and initEvent needs the adapter from initData. initData backs
 * the adapter with mCategories and requests the categories. The callback appends results to that
 * list and updates the loading layout: it shows content for a non-empty result, no-content for an
 * empty or null one, and the failure state on error. A tapped subcategory starts
 * CourseCategoryDetailActivity with its name and its plan ids.
 */
package com.evberio.clm.ui.course.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.junlebao.clm.R;
import com.evberio.clm.core.utils.ViewUtils;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.resource.biz.CourseBiz;
import com.evberio.clm.service.resource.biz.CourseBizImpl;
import com.evberio.clm.service.resource.entity.CourseCategoryBean;
import com.evberio.clm.service.resource.entity.CourseCategoryBean.CourseSubCategoryBean;
import com.evberio.clm.ui.base.BaseStyleActivity;
import com.evberio.clm.ui.course.adapter.CourseCategoryAdapter;
import com.evberio.clm.ui.course.adapter.CourseCategoryAdapter.OnGridItemClickListener;
import com.evberio.clm.ui.util.ToastUtil;
import com.evberio.clm.ui.view.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部课程
 *
 */
public class CourseAllActivity extends BaseStyleActivity {

    private CourseBiz courseBiz;
    private ListView mListView;
    CourseCategoryAdapter mAdapter;
    LoadingLayout mLoadingLayout;
    /**
     * The same list object backs the adapter, so it is changed in place and the adapter is
     * notified, never replaced.
     */
    List<CourseCategoryBean> mCategories;
    private View mLLBtn;
    private View mHeadView;

    /**
     * 请求课程分类
     *
     */
    private ResponseCallback<List<CourseCategoryBean>> mResponseCallback = new ResponseCallback<List<CourseCategoryBean>>() {

        @Override
        public void onFailure(int errorNo, String strMsg) {
            ToastUtil.showCustomToast(CourseAllActivity.this, strMsg);
            mLoadingLayout.setLoadStatus(LoadingLayout.LOAD_FAIL);
        }

        // The loading layout is already updated in onSuccess and onFailure, so nothing is left to
        // do here.
        @Override
        public void onRequestFinish() {
        }

        @Override
        public void onSuccess(Response<List<CourseCategoryBean>> response) {
            List<CourseCategoryBean> courseCategoryBeans = response.getValues();
            if (courseCategoryBeans != null && courseCategoryBeans.size() > 0) {
                mLoadingLayout.setLoadStatus(LoadingLayout.LOAD_STATUS_HAS_CONTENT);
                // Appends rather than replaces, so a second successful request would show every
                // category twice.
                mCategories.addAll(courseCategoryBeans);
                mAdapter.notifyDataSetChanged();
            } else {
                // A null result is treated the same way as an empty one.
                ToastUtil.showCustomToast(CourseAllActivity.this, R.string.no_course_category);
                mLoadingLayout.setLoadStatus(LoadingLayout.LOAD_STATUS_NO_CONTENT);
            }
        }
    };

    /**
     * 获取课程分类
     */
    private void getPlanCategories() {
        courseBiz.getPlanCategories(mResponseCallback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_course);
        //设置背景白色
        ViewUtils.setWindowBackgroundColor(this, R.color.white);
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        initTitle();
        mListView = (ListView) findViewById(R.id.all_course_list);
        mLoadingLayout = (LoadingLayout) findViewById(R.id.load_layout);
        mLoadingLayout.setLoadStatus(0);
    }

    private void initHeadView() {
        mHeadView = View.inflate(this, R.layout.head_all_course, null);
        mLLBtn = mHeadView.findViewById(R.id.head_all_course_ll);
    }

    private void initEvent() {
        mAdapter.setOnGridItemClickListener(new OnGridItemClickListener() {

            @Override
            public void onItemClick(CourseSubCategoryBean courseCategory) {
                Intent intent = new Intent(CourseAllActivity.this, CourseCategoryDetailActivity.class);
                intent.putExtra("categoryName", courseCategory.getSubCategoryName());
                // The ids go as a Long array, which CourseCategoryDetailActivity reads back as an
                // Object array and casts element by element.
                intent.putExtra("planIds", courseCategory.getPlanIds().toArray(new Long[0]));
                startActivity(intent);
            }
        });
    }

    private void initData() {
        courseBiz = CourseBizImpl.getInstance();
        mCategories = new ArrayList<>();
        mAdapter = new CourseCategoryAdapter(this, mCategories);
        mListView.setAdapter(mAdapter);
        getPlanCategories();
    }

    /**
     * 初始化title
     */
    private void initTitle() {
        setDisplayBackImage(true);
        setTitleBarTitle(R.string.all_course);
    }
}
