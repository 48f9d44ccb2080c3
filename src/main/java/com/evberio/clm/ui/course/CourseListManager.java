/*
 * Shows a paged list of courses for one category or ranking type. setArguments reads the category
 * id, search type and origin type and resolves the title. It has to run before the first page
 * request, because onRequestData reads those fields. loadCourseList inflates the view, attaches a
 * CourseAdapter and hands paging to ListViewLoadHelper. The helper calls onRequestData for each
 * page and reports back through onRequestFinish, onRefreshFinish and onNotContent. Search type "N"
 * uses the latest-courses call, and every other type uses the general call with category and type.
 * Clicking a course opens its detail screen.
 */
package com.evberio.clm.ui.course;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.junlebao.clm.R;
import com.evberio.clm.core.utils.ViewUtils;
import com.evberio.clm.listener.ListViewHeaderClick;
import com.evberio.clm.service.resource.biz.CourseBiz;
import com.evberio.clm.service.resource.biz.CourseBizImpl;
import com.evberio.clm.service.resource.entity.CourseBean;
import com.evberio.clm.ui.base.ListViewLoadHelper;
import com.evberio.clm.ui.course.adapter.CourseAdapter;
import com.evberio.clm.ui.view.LoadingLayout;
import com.evberio.clm.ui.view.XListView;

import app.navigation.CourseNavigator;

import java.util.ArrayList;
import java.util.List;

public class CourseListManager implements ListViewLoadHelper.ListViewLoadCallback<CourseBean> {

    /**
     * Number of courses asked for in each page request.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * -1 stands for no category; it is also the fallback setArguments uses when the bundle has no
     * "category" entry.
     */
    private long mCategoryId = -1;
    private String mCategoryName;
    private String mSearchType;
    private String mOriginType;
    private View mContentView;
    private ListViewLoadHelper<CourseBean> mListViewLoadHelper;
    private XListView mCourseList;
    private LoadingLayout mLoadingLayout;
    CourseAdapter mAdapter;
    private CourseBiz mCourseBiz;
    Context mContext;

    public CourseListManager(Context context) {
        mContext = context;
        mCourseBiz = CourseBizImpl.getInstance();
    }

    /**
     * "P" gives recommend, "R" hot and "N" latest; any other value, including null, falls back to
     * recommend.
     */
    private int getTitleWithCategoryType(String categoryType) {
        int courseTitle = R.string.course_category_recommend;
        if ("P".equals(categoryType)) {
            courseTitle = R.string.course_category_recommend;
        } else if ("R".equals(categoryType)) {
            courseTitle = R.string.course_category_hot;
        } else if ("N".equals(categoryType)) {
            courseTitle = R.string.course_category_latest;
        }
        return courseTitle;
    }

    // **************************************************************************
    /// LOAD DATA SECTION
    // **************************************************************************
    private void initData() {
        mListViewLoadHelper = new ListViewLoadHelper<>(mCourseList, mLoadingLayout, this);
        mListViewLoadHelper.initData();
    }

    // **************************************************************************
    // UI EVENT SECTION
    // **************************************************************************
    private void initEvent() {
        new ListViewHeaderClick(mCourseList).setOnListItemClick(new ListViewHeaderClick.DefaultOnListItemClick() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A null item is ignored. Otherwise the detail screen opens with source type "C"
                // and a bottomStatus extra of -1.
                CourseBean item = (CourseBean) mAdapter.getItem(position);
                if (null != item) {
                    Intent intent = CourseNavigator.createCourseDetailIntent(mContext,
                            item.getId(), item.getOriginType(), "C");
                    intent.putExtra("bottomStatus", -1);
                    mContext.startActivity(intent);
                }
            }

        });
    }

    public String getCategoryName() {
        return mCategoryName;
    }

    public View getContentView() {
        return mContentView;
    }

    /*
	 * Create Views
	 */
    public View loadCourseList() {
        mContentView = android.view.View.inflate(mContext, R.layout.course_list_layout, null);
        mCourseList = (XListView) mContentView.findViewById(R.id.xlist);
        mLoadingLayout = (LoadingLayout) mContentView.findViewById(R.id.loading_layout);
        mAdapter = new CourseAdapter(mContext, new ArrayList<CourseBean>());
        mCourseList.setAdapter(mAdapter);
        // Removes the list's dividers.
        mCourseList.setDivider(null);
        initEvent();
        initData();
        return mContentView;
    }

    public void onCreate(Bundle savedInstanceState) {

    }

    public void onDestroy() {

    }

    @Override
    public void onNotContent() {
        ViewUtils.hideView(mCourseList);
        ViewUtils.showView(mLoadingLayout);
    }

    @Override
    public void onRefreshFinish() {
        // Emptying the adapter on refresh makes the next pages replace the old rows instead of
        // being appended to them.
        mAdapter.clear();
    }

    @Override
    public void onRequestData(int pageIndex) {
        // Latest courses ignore the category and origin type and are paged only by index and size.
        if ("N".equals(mSearchType)) {
            mCourseBiz.getLatestCourseList(pageIndex, PAGE_SIZE, mListViewLoadHelper);
        } else {
            // The flag is true only while the adapter is empty, as on the first page or just after
            // a refresh cleared it.
            mCourseBiz.getCourseList(mOriginType, pageIndex, PAGE_SIZE, mCategoryId, mSearchType, mAdapter.getCount() == 0, mListViewLoadHelper);
        }
    }

    @Override
    public void onRequestFinish(List<CourseBean> values) {
        ViewUtils.showView(mCourseList);
        ViewUtils.hideView(mLoadingLayout);
        // Each page is appended after the rows already shown, and then the list is told to redraw.
        mAdapter.addAll(values);
        mAdapter.notifyDataSetChanged();
    }

    public void setArguments(Bundle bundle) {
        if (null != bundle) {
            // The key read here is "category", not BaseCategoryManager's "categoryId". With a null
            // bundle every field keeps its default and the category name stays null.
            mCategoryId = bundle.getLong("category", -1);
            mSearchType = bundle.getString("searchType");
            mOriginType = bundle.getString("originType");
            mCategoryName = mContext.getResources().getString(getTitleWithCategoryType(mSearchType));
        }
    }
}
